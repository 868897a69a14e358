/*
 * Maps an integer player type to a concrete AbsPlayer bound to the given view. createPlayer casts
 * the view to the subclass that each player needs (SurfaceView, TextureView or GLSurfaceView), so
 * a view of the wrong kind throws ClassCastException.
 */
package player2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.dalterex.app.core.modules.base.DalterexSDK;

import app.base.AbsPlayer;
import app.camera.capability.OemUtils;
import app.live.IjkTexturePlayer;
import app.live.LiveTexturePlayer;
import app.player.exo.ExoMediaPlayer;
import app.player.exo.IjkTextureVideoPlayer;
import app.playback.icatch.ICatchPlaybackPlayer;
import player.IjkPreviewPlayer;
import player.RtspDecodePlayer;
import player.RtspDirectMediaPlayer;
import player3.GoPlusMediaPlayer;
import player3.GoPlusPreviewPlayer;

/**
 * wrap the player boot factory
 */
public class  PlayerFactory {

	/**
	 * These are the type codes createPlayer accepts. No constant uses 2, and codes 1 and 7 both
	 * build an RtspDirectMediaPlayer.
	 */
	public static final int MP_TYPE_RTSP = 1;
	public static final int MP_TYPE_IJK = 3;
	public static final int MP_TYPE_EXO_PLAYER = 4;

	public static  final  int MP_TYPE_GOPLUS = 5;

	public static  final  int MP_TYPE_ICATCH = 6;

	public static  final  int MP_TYPE_PREVIEW_ICATCH  = 7;
	public static  final  int MP_TYPE_PREVIEW_GOPLUS  = 8;
	public static  final  int MP_TYPE_RTSP_MDC= 9;
	public static  final  int MP_TYPE_RTSP_IJK= 10;

	public  static  final  int MP_TYPE_JIELI_PLAYBACK = 11;
	public  static  final  int MP_TYPE_JIELI_LIVE = 12;



	/**
	 * Returns null for any code without a case, including 2.
	 */
	public static AbsPlayer createPlayer(View playView, Context ctx, int playerType) {

		AbsPlayer player = null;

		switch (playerType) {
		
		 case MP_TYPE_RTSP:
			 player = new RtspDirectMediaPlayer((SurfaceView) playView,ctx) ;
			 break;

			case MP_TYPE_RTSP_MDC:
				player = new RtspDecodePlayer((SurfaceView)playView ,ctx);
				// Hardware decoding follows the app config. Hardware rendering is on unless
				// OemUtils reports a soft-render OEM.
				player.setHwDecode(DalterexSDK.configMgr.config.getIsHwDecoder());
				player.setHwRender(!OemUtils.isSoftRenderOem());
				break;

			case MP_TYPE_RTSP_IJK:
				player = new IjkPreviewPlayer((TextureView) playView,ctx);
				break;

			case MP_TYPE_JIELI_PLAYBACK:
				player = new IjkTexturePlayer((TextureView) playView,ctx);
				break;
			case MP_TYPE_JIELI_LIVE:
				player = new LiveTexturePlayer((TextureView) playView ,ctx);
				break;

		 case MP_TYPE_IJK:
			 player = new IjkTextureVideoPlayer((TextureView) playView,ctx) ;
			 break;
			 
		 case MP_TYPE_EXO_PLAYER :
			 player = new ExoMediaPlayer((TextureView) playView,ctx) ;
			 break;

			case MP_TYPE_GOPLUS:
				player = new GoPlusMediaPlayer( (GLSurfaceView) playView  ,ctx);
				break;

			case MP_TYPE_ICATCH:
				player = new ICatchPlaybackPlayer( (TextureView) playView  ,ctx);
				break;

			case MP_TYPE_PREVIEW_GOPLUS:
				// This is the only case that passes the view without a cast, so any View subclass
				// is accepted.
				player = new GoPlusPreviewPlayer(playView ,ctx);
				break;

			case MP_TYPE_PREVIEW_ICATCH:
				// Uses the same player class as MP_TYPE_RTSP, so the view must be a SurfaceView.
				player = new RtspDirectMediaPlayer((SurfaceView) playView,ctx) ;
				break;
		}
		
		return  player ;
	}
	
}
