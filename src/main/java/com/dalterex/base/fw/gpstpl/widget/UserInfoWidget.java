/*
 * Draws the signed-in user's avatar with the nickname beside it and a signature line centred
 * below. Colours and sizes come from the AvatarStyle in styleData. reset builds the text paint,
 * reads the user from AccountService, shows a placeholder avatar and starts an asynchronous image
 * load that later swaps the picture through setAvatarDrawable. drawContent lays everything out
 * around centerX from those fields. setRealTimeData only raises dataChanged.
 */
package com.dalterex.base.fw.gpstpl.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.R;

import app.tpl.DefaultDataPresenter;
import app.tpl.RtTplDataSource;

import app.ui2.ImageLoader2;

import app.overlay.style.AvatarStyle;

import ar.oblenex.AdasParser;

public class UserInfoWidget extends AbsGpsWidget<AvatarStyle> {

    public final Rect textBounds = new Rect();

    public TextPaint textPaint;

    public Drawable avatarDrawable;

    public User currentUser;

    public UserInfoWidget(Context context) {
        super(context);
    }

    public UserInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The image loader calls this when the avatar arrives; invalidate makes the next draw replace
     * the placeholder.
     */
    private void setAvatarDrawable(Drawable drawable) {
        avatarDrawable = drawable;
        invalidate();
    }

    @Override
    public void reset() {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(styleData.nicknameTextColor);
        textPaint.setTextSize(styleData.nicknameTextSize);

        AccountService service = DalterexSDK.getModule(AccountService.class);
        // With no account service or no user, currentUser stays null, so drawContent draws empty
        // strings and no avatar load starts here.
        this.currentUser = (service != null) ? service.user : null;
        if (currentUser != null) {
            // Placeholder shown until setAvatarDrawable receives the loaded image.
            avatarDrawable = ContextCompat.getDrawable(context, R.drawable.ic_avatar_nor2);
            ImageLoader2.loadImageWithCallback(getContext(),
                    currentUser.avatar, styleData.avatarSize, styleData.avatarSize, this::setAvatarDrawable);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        int headSize = styleData.avatarSize;
        String name = (currentUser != null) ? currentUser.nickname : "";
        String sign = (currentUser != null) ? currentUser.sign : "";

        textPaint.setColor(styleData.nicknameTextColor);
        textPaint.setTextSize(styleData.nicknameTextSize);
        textPaint.getTextBounds(name, 0, name.length(), textBounds);
        // Centres the avatar-plus-name block on centerX. For example, with headSize 40 and a name
        // 100 px wide, the offset is 140/2 - 40 = 30. The avatar then spans centerX-70 to
        // centerX-30, and the name starts at centerX-22, leaving an 8 px gap.
        int centerOffsetX = ((textBounds.width() + headSize) / 2) - headSize;
        // Ascent is negative, so this baseline centres the nickname's glyphs vertically within the
        // avatar height.
        float textY = headSize / 2f - ((textPaint.descent() + textPaint.ascent()) / 2f);
        canvas.drawText(name, centerX + 8 - centerOffsetX, textY, textPaint);

        if (avatarDrawable != null) {
            int headLeft = centerX - (centerOffsetX + headSize);
            int headRight = headLeft + headSize;
            avatarDrawable.setBounds(headLeft, 0, headRight, headSize);
            avatarDrawable.draw(canvas);
        }

        // The same paint is reused for the signature, which is why the nickname colour and size
        // are set again at the start of every draw.
        textPaint.setColor(styleData.signTextColor);
        textPaint.setTextSize(styleData.signTextSize);
        textPaint.getTextBounds(sign, 0, sign.length(), textBounds);
        int offset = textBounds.width() / 2;
        // The signature is centred on centerX, with its baseline below the avatar row by the text
        // height plus 8 px.
        canvas.drawText(sign, centerX - offset, headSize + textBounds.height() + 8, textPaint);
    }

    @Override
    public void setRealTimeData(DefaultDataPresenter data) {
        // Marks the widget for redraw only when the data does not come from RtTplDataSource and
        // plate-only mode is off; the data values themselves are not read.
        if (!(data.source instanceof RtTplDataSource) && !AdasParser.isOnlySupportShowCarPlate) {
            this.dataChanged = true;
        }
    }
}
