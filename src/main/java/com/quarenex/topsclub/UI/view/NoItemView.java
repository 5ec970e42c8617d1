/*
 * Shows an empty-result placeholder by inflating the no_item_result layout into this frame and
 * making one of its two widgets visible: a text message or an image, chosen by which constructor
 * is called.
 */
package com.quarenex.topsclub.UI.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenex.topsclub.R;

public class NoItemView extends FrameLayout{

	/**
	 * Set only by the message constructor and stays null when the view is built with a drawable,
	 * just as resultImage stays null in the other case.
	 */
	private TextView resultText			= null;
	private ImageView resultImage		= null;
	
	public NoItemView ( Context context, String message ) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from( context );
		View noItemResultView = inflater.inflate(R.layout.no_item_result, this, true);
		resultText = (TextView)noItemResultView.findViewById(R.id.no_item_result_text);
		resultText.setVisibility( View.VISIBLE );
		resultText.setText( message );
	}
	
	public NoItemView ( Context context, Drawable background ) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from( context );
		View noItemResultView = inflater.inflate(R.layout.no_item_result, this, true);
		resultImage = (ImageView)noItemResultView.findViewById(R.id.no_item_result_image);
		resultImage.setVisibility( View.VISIBLE );
		resultImage.setImageDrawable( background );
	}

}
