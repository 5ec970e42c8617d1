package com.quarenex.topsclub.UI.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 높이를 유동적으로 사용할 수 있는 커스텀 그리드뷰
 * <p>
 * 커스텀 그리드뷰의 레이아웃 내부의 높이를 그리드뷰의 높이를 따라가도록 설정하고,
 * 그에 맞춰서 기본 설정 값이었던 높이를 의미하는 EXACTLY, AT_MOST는 AT_MOST로
 * 변경하면 그리드뷰가 내부의 다 보여줄 수 있게 만들수 있다.
 */
public class ExpandableGridView extends GridView {

	public ExpandableGridView(Context context) {
		super(context, null);
	}

	public ExpandableGridView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ExpandableGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
