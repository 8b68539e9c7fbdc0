/*
 * Shows a picture file full-screen: the path in the "pictureString" extra is loaded into the image
 * view with Glide, and the back button closes the screen.
 */
package com.my.student_for_androidphone.content.activity.RenWuTa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.my.student_for_androidphone.content.R;

import java.io.File;

/**
 * [图片放大模块]
 * 
 */
public class ZoomImageActivity extends Activity {
	private ImageView imgview;
	private String paht;
	private Button backbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoomimage);
		paht = getIntent().getStringExtra("image_paht");
		getIntent().getStringExtra("tag");
		String pictureString = getIntent().getStringExtra("pictureString");
		imgview = (ImageView) findViewById(R.id.imgview);
		// The "pictureString" extra must be present, because new File(null) throws a
		// NullPointerException.
		File file = new File(pictureString);
		Glide.with(this).load(file).into(imgview);
		backbutton = (Button) findViewById(R.id.back);
		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZoomImageActivity.this.finish();
			}
		});
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
