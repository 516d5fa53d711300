/*
 * The file name comes from setPdfFileName or, after re-creation, from the saved state.
 * onCreateView opens that file read-only into a PdfRenderer kept in a field, and PageAdapter
 * renders each visible row's page on demand into a fresh bitmap. The descriptor and renderer live
 * from onCreateView until onDestroyView, which closes them and clears the fields, and the adapter
 * reads the renderer field directly.
 */
package com.ibm.ecm.navigator.uilibrary.preview;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ibm.ecm.navigator.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.File;
import java.io.IOException;

/**
 * Shows a local PDF file as a scrolling list of its pages, each rendered with PdfRenderer at the
 * width of the list (API 21+).
 */
public class PdfNativeViewer extends Fragment {
	public static final Logger logger = LoggerFactory.getLogger(PdfNativeViewer.class);
	/**
	 * Key under which the file name survives re-creation of the fragment.
	 */
	private static final String FRAGMENT_STATE_PDF_FILE_NAME = "PdfNativeViewer.pdfFileName";

	/**
	 * Set before the view is created; restored from the saved state when the fragment is
	 * re-created.
	 */
	private String pdfFileName;
	private ParcelFileDescriptor fileDescriptor;
	private PdfRenderer renderer;

	public void setPdfFileName(String pdfFileName) {
		this.pdfFileName = pdfFileName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A saved name replaces any name set earlier on this instance.
		if (savedInstanceState != null)
			pdfFileName = savedInstanceState.getString(FRAGMENT_STATE_PDF_FILE_NAME);
		ListView pages = new ListView(getActivity());
		pages.setBackgroundColor(Color.GRAY);
		// A 4 dp gap between pages in pixels; for example, density 2.0 gives 8 px.
		pages.setDividerHeight((int) (getResources().getDisplayMetrics().density * 4));
		try {
			// On failure the error is logged and the list is returned without an adapter, so only
			// the grey background shows.
			fileDescriptor = ParcelFileDescriptor.open(new File(pdfFileName), ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(fileDescriptor);
			pages.setAdapter(new PageAdapter());
		} catch (IOException | SecurityException e) {
			logger.error(StringUtils.stackTraceToString(e));
		}
		return pages;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(FRAGMENT_STATE_PDF_FILE_NAME, pdfFileName);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// If closing the renderer throws, the descriptor close is skipped, but both fields are
		// still cleared below.
		try {
			if (renderer != null)
				renderer.close();
			if (fileDescriptor != null)
				fileDescriptor.close();
		} catch (IOException e) {
			logger.error(StringUtils.stackTraceToString(e));
		}
		renderer = null;
		fileDescriptor = null;
	}

	private class PageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero pages when the file could not be opened, so the list stays empty.
			return renderer == null ? 0 : renderer.getPageCount();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The ListView recycles rows; a reused ImageView keeps its layout settings and only
			// receives a new bitmap.
			ImageView pageView = (ImageView) convertView;
			if (pageView == null) {
				pageView = new ImageView(parent.getContext());
				pageView.setAdjustViewBounds(true);
				pageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// Before layout the parent's width is 0, so the screen width is used instead.
			int width = parent.getWidth() > 0 ? parent.getWidth() : parent.getResources().getDisplayMetrics().widthPixels;
			PdfRenderer.Page page = renderer.openPage(position);
			// The height keeps the page's aspect ratio in integer pixels, e.g. width 1080 and a
			// 612×792 page give 1080*792/612 = 1397; the minimum of 1 keeps createBitmap from
			// getting 0.
			Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
			// Without a white fill, areas the page does not paint stay transparent and the grey
			// list shows through.
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			// PdfRenderer allows only one open page at a time, so the page is closed before
			// another row opens one.
			page.close();
			pageView.setImageBitmap(bitmap);
			return pageView;
		}
	}
}
