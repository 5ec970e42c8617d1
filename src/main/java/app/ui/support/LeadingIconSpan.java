package app.ui.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class LeadingIconSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

    private Drawable icon = null;

    private int indent;

    public LeadingIconSpan(int lineCount, Drawable leadingIcon) {
        indent = lineCount;
        icon = leadingIcon;
    }

    //canvas에 출력되는 아이콘과 공백이 차지하는 영역을 설정
    //getIntrinsicWidth 메서드로 아이콘의 절대 가로 크기를 얻어오고 여기에 10픽셀을 추가해서 아이콘 출력 영역을 지정
    @Override
    public int getLeadingMargin(boolean first) {
        return icon.getIntrinsicWidth() + 10;
    }

    //라인별로 출력을 할 위치 결정
    @Override
    public void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text,
                                  int start, int end, boolean isFirst, Layout layout) {
        if (((Spanned) text).getSpanStart(this) == start) {
            //아이콘의 중간 위치를 가져옴
            int iconCenterPos = ((icon.getBounds().top + icon.getBounds().bottom) / 2);  //Rect 밑에 상수, 위 상수 구함

            //텍스트의 중간 위치를 가져옴
            int fontCenter = ((paint.getFontMetricsInt().top + paint.getFontMetricsInt().bottom) / 2);

            canvas.save();

            //아이콘을 어디에 출력할지 결정
            canvas.translate(x, ( ( iconCenterPos + fontCenter ) / 2 ) );

            //createIconBitmap 메서드로 아이콘을 비트맵값으로 변환한 뒤에 canvas를 이용하여 출력
            canvas.drawBitmap(createIconBitmap(), new Matrix(), paint);

            canvas.restore();
        }
    }

    @Override
    public int getLeadingMarginLineCount() {
        return indent;
    }

    //비트맵으로 아이콘 변환
    private Bitmap createIconBitmap() {
        Bitmap iconBitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(),
                icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas iconCanvas = new Canvas(iconBitmap);

        icon.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
        icon.draw(iconCanvas);

        return iconBitmap;
    }
}
