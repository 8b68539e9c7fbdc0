/*
 * Supplies one image page per URL in the public images list to a ViewPager. The images list must
 * be assigned before the pager asks for its count.
 */
package com.my.student_for_androidphone.content.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.util.PicassoUtil;

import java.util.List;

/**
 * 引导界面图片适配器
 */
public class GuidePagerAdapter extends PagerAdapter {
	// 图片地址列表
	public List<String> images;

	@Override
	public int getCount() {
		return images.size();
	}

	/**
	 * 创建页面的ImageView并加载图片，添加到容器中
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with no parent and then added to the container here; the page object returned
		// is the ImageView itself, which is why isViewFromObject compares with equals.
		ImageView content = (ImageView) LayoutInflater.from(
				container.getContext()).inflate(R.layout.fragment_guide_item,
				null);
		content.setScaleType(ImageView.ScaleType.FIT_XY);
		PicassoUtil.loadImageViewHolder(container.getContext(), images.get(position), R.drawable.loading, R.drawable.load_fail, content);
		container.addView(content);
		return content;
	}

	/**
	 * 用来将该view对应的View移除ViewGroup容器
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object arg2) {
		// arg2 is the ImageView returned from instantiateItem, so the cast to View holds.
		container.removeView((View) arg2);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0.equals(arg1);
	}

}
