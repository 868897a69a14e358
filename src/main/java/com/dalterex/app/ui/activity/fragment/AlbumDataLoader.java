/*
 * Fills an AlbumTabFragment's five preview lists and a five-slot count array from its
 * LocalResService, then pushes both into the fragment's views. doInBackground writes the lists
 * straight into the owner's package-private fields and the counts into the array it was given.
 * onPostExecute reads both back, so it depends on doInBackground having run first. Each list is
 * sorted by its elements' natural order before display.
 */
package com.dalterex.app.ui.activity.fragment;

import android.view.View;

import app.async.AsyncTask2;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VImage;
import com.dalterex.app.core.modules.album.model.VVideo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumDataLoader extends AsyncTask2<Void, Void> {
	private final AlbumTabFragment owner;
	/**
	 * Five counts read by onPostExecute in row order video, image, warn, pip, audio; each load
	 * gets a fresh array from its caller.
	 */
	private final long[] counts;
	public AlbumDataLoader(AlbumTabFragment owner, long[] counts) {
		this.owner = owner;
		this.counts = counts;
	}
	@Override
	public Void doInBackground(Void params) {
		owner.videoList = (List<VVideo>) owner.resService.queryResTopSizeExist(4, 2);
		Collections.sort(owner.videoList);
		int idx;
		// Prefers the service's cached image list, truncated to four, and falls back to a query
		// when the cache is empty. The first four entries are copied, so the sort that
		// follows leaves the cache itself untouched.
		if ((idx = owner.resService.dbAllImages.size()) > 0) {
			owner.imageList = new ArrayList<>(owner.resService.dbAllImages.subList(0, Math.min(idx, 4)));
		} else {
			owner.imageList = (List<VImage>) owner.resService.queryResTopSizeExist(4, 1);
		}
		Collections.sort(owner.imageList);
		if ((idx = owner.resService.warnVideoFiles.size()) > 0) {
			owner.warnList = new ArrayList<>(owner.resService.warnVideoFiles.subList(0, Math.min(idx, 4)));
		} else {
			owner.warnList = (List<VVideo>) owner.resService.queryResTopSizeExist(4, 3);
		}
		Collections.sort(owner.warnList);
		// Unlike the image and warn rows, the pip row has no query fallback: when the cache is
		// empty pipList keeps whatever it held before, and fillFileListView shows its placeholder
		// if that is null.
		if ((idx = owner.resService.pipVideoFiles.size()) > 0) {//画中画
			owner.pipList = owner.resService.pipVideoFiles.subList(0, Math.min(idx, 4));
			Collections.sort(owner.pipList);
		}
		owner.audioList = (List<VVideo>) owner.resService.queryResTopSizeExist(4, 5);
		Collections.sort(owner.audioList);
		// Counts come from separate queries, so a row can show a total larger than its four-item
		// preview.
		counts[0] = owner.resService.queryResCount(2);
		counts[1] = owner.resService.queryResCount(1);
		counts[2] = owner.resService.queryResCount(3);
		counts[3] = owner.resService.queryResCount(4);
		counts[4] = owner.resService.queryResCount(5);
		return null;
	}

	@Override
	public void onPostExecute(Void aVoid) {
		// The empty layout shows only when all five counts are zero; the container is shown either
		// way, and the wait spinner that onTabFragmentAppear may have shown is hidden here.
		boolean isEmpty = counts[0] == 0 && counts[1] == 0 && counts[2] == 0 && counts[3] == 0 && counts[4] == 0;
		owner.emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		owner.containerLayout.setVisibility(View.VISIBLE);
		owner.waitView.setVisibility(View.GONE);

		owner.videoNumTv.setText(MessageFormat.format(owner.getString(R.string.album_file_num),counts[0]));
		owner.fillFileListView(owner.videoList, 0, owner.videoContainerLayout);

		owner.imageNumTv.setText(MessageFormat.format(owner.getString(R.string.album_file_num),counts[1]));
		owner.fillFileListView(owner.imageList, 1, owner.imageContainerLayout);

		owner.warnNumTv.setText(MessageFormat.format(owner.getString(R.string.album_file_num),counts[2]));
		owner.fillFileListView(owner.warnList, 2, owner.warnContainerLayout);

		owner.pipNumTv.setText(MessageFormat.format(owner.getString(R.string.album_file_num), counts[3]));
		// The list type passed is 4 for pip and 5 for audio although their counts sit at indices 3
		// and 4; this type is stored in each thumbnail's ItemTag and picks the screen onItemClick
		// opens.
		owner.fillFileListView(owner.pipList, 4, owner.pipContainerLayout);

		owner.audioNumTv.setText(MessageFormat.format(owner.getString(R.string.album_file_num), counts[4]));
		owner.fillFileListView(owner.audioList, 5, owner.audioContainerLayout);
	}
}
