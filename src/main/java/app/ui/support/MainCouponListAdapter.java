/*
 * ListView adapter for coupon rows. Each item is a DeviceInfo or a CardRecord, and getView reads
 * partner, name, picture address, end date and a new-coupon flag from whichever type it is, then
 * fills a row. Rows are inflated once, with their child views cached in an ItemViewHolder stored
 * as the row's tag. setItems swaps the list and triggers a redraw.
 */
package app.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenex.topsclub.R;
import com.quarenex.topsclub.framework.network.vo.CouponDetailShopVO;

import java.util.ArrayList;

public class MainCouponListAdapter extends BaseAdapter {

    private Context context = null;
    /**
     * The list may hold any element type, but getView reads only DeviceInfo and CardRecord
     * entries. Any other type leaves the row's text fields empty.
     */
    private ArrayList<?> datas = null;

    /**
     * Replaces the list reference itself, with no copy, then asks the attached ListView to redraw.
     */
    public void setItems(ArrayList<?> datas){
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    public MainCouponListAdapter(Context pcContext, ArrayList<?> datas){
        this.context = pcContext;
        this.datas = datas;
    }

    /**
     * With this constructor the list stays null until setItems runs, and getCount reports 0 until
     * then.
     */
    public MainCouponListAdapter(Context pcContext){
        this.context = pcContext;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the ListView never calls getView.
        if (datas != null && datas.size() > 0)
            return datas.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be in range, or
        // ArrayList.get throws.
        if (datas != null && datas.size() > 0)
            return datas.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;


        // No row to recycle: the row is inflated, its five child views are looked up once, the app
        // font is applied and the holder is stored as the tag.
        if(convertView == null){
            LayoutInflater inflator = LayoutInflater.from(context);
            convertView = inflator.inflate(R.layout.pc_comm_list_item, parent, false);
                    viewHolder = new ItemViewHolder(this);
            ItemViewHolder.setFirstText(viewHolder, (TextView)convertView.findViewById(R.id.main_coupon_item_expire_day));
            ItemViewHolder.setFirstImage(viewHolder, (ImageView) convertView.findViewById(R.id.main_coupon_item_thumb));
            ItemViewHolder.setSecondText(viewHolder, (TextView) convertView.findViewById(R.id.main_coupon_item_partner));
            ItemViewHolder.setFourthText(viewHolder, (TextView) convertView.findViewById(R.id.main_coupon_item_name));
            ItemViewHolder.setSecondImage(viewHolder, (ImageView) convertView.findViewById(R.id.main_coupon_item_icon));
            AppUtils.applyFont(context, convertView);
            convertView.setTag(viewHolder);
        }else{
            // A recycled row already carries its ItemViewHolder in the tag, so findViewById is not
            // repeated.
            viewHolder = (ItemViewHolder)convertView.getTag();
        }

        // Data Setting
        String couponPictureUrl = "";
        String couponFrom = "";
        String couponName = "";
        String couponEndDate = "";
        String newCoupon ="";

        if(datas.get(position) instanceof DeviceInfo) {
            DeviceInfo pchInfo = (DeviceInfo) datas.get(position);

            couponFrom = pchInfo.getRootCode();
            couponName = pchInfo.getDeviceId();
            couponPictureUrl = pchInfo.getRootMessage();
            couponEndDate = pchInfo.getRootMessage();
            newCoupon  = pchInfo.getSignature();
        }else if(datas.get(position) instanceof CardRecord){
            CardRecord pchmain = (CardRecord) datas.get(position);

            couponFrom = pchmain.getValue1();
            couponName = pchmain.getValue4();
            couponPictureUrl = pchmain.getValue7();
            couponEndDate = pchmain.getValue7();
            newCoupon = pchmain.getValue16();
        }

        // the coupon period end date is formatted.
        couponEndDate = AppUtils.formatDate(couponEndDate) + CouponDetailShopVO.xorDecode("");

        // Every field is set on each call, because a recycled row still shows the previous item's
        // values.
        ItemViewHolder.getSecondText(viewHolder).setText(couponFrom);
        ItemViewHolder.getFourthText(viewHolder).setText(couponName);
        ItemViewHolder.getFirstText(viewHolder).setText(couponEndDate);
        // 썸네일 이미지 로딩, 없으면 기본 이미지
        CouponImageLoader.getInstance(context).load(couponPictureUrl, ItemViewHolder.getFirstImage(viewHolder),false);
        if(ItemViewHolder.getFirstImage(viewHolder).getDrawable()==null){
            ItemViewHolder.getFirstImage(viewHolder).setImageDrawable(context.getResources().getDrawable(R.drawable.thumb_noimg_163));
        }
        // The icon is shown only when newCoupon equals the decoded marker. Setting GONE otherwise
        // also hides an icon left visible on a recycled row.
        if (Navigator.xorString("").equals(newCoupon)) {
            ItemViewHolder.getSecondImage(viewHolder).setVisibility(View.VISIBLE);
        } else {
            ItemViewHolder.getSecondImage(viewHolder).setVisibility(View.GONE);
        }

        return convertView;
    }
}
