package app.ui.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarenex.topsclub.R;

import java.util.ArrayList;

/**
 * Supplies list rows for two item types held in one untyped list: DeviceInfo and CardRecord. Each
 * type's getters are mapped onto the same row fields: name, partner, thumbnail URL, expiry day,
 * type flag and a badge symbol. getView uses the holder pattern, so widgets are looked up only
 * when a row is first inflated. A thumbnail is requested through CouponImageLoader with caching
 * off. Each row's download button reports its position through a ClickPositionListener, which
 * reads the listener via getListener.
 */
public class CouponListAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<?> items = null;
	private ItemClickListener listener = null;
	
	public static ItemClickListener getListener(CouponListAdapter adapter) {
		return adapter.listener;
	}
	
	public CouponListAdapter(Context context) {
		this.context = context;
	}
	
	public CouponListAdapter(Context context, ArrayList<?> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}
	
	public void setItems(ArrayList<?> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		int size = 0;
		if (this.items != null) {
			// A list of size 0 already gives 0, so the effect is simply "size, or 0 when items is
			// null".
			size = this.items.size() > 0 ? this.items.size() : 0;
		}
		else {
			size = 0;
		}
		return size;
	}

	@Override
	public Object getItem(int idx) {
		// Assumes items is set and idx is in range; otherwise get throws.
		return this.items.get(idx);
	}

	@Override
	public long getItemId(int idx) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int idx, View convertView, ViewGroup parent) {
		View view = convertView;
		CouponItemHolder holder;
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.pc_whole_list_item, parent, false);
			holder = new CouponItemHolder(this);
			CouponItemHolder.setExpireDay(holder, ((TextView)view.findViewById(R.id.whole_coupon_item_expire_day)) );
			CouponItemHolder.setThumb(holder, ((ImageView)view.findViewById(R.id.whole_coupon_item_thumb)) );
			CouponItemHolder.setPartner(holder, ((TextView)view.findViewById(R.id.whole_coupon_item_partner)) );
			CouponItemHolder.setName(holder, ((TextView)view.findViewById(R.id.whole_coupon_item_name)) );
			CouponItemHolder.setDownButton(holder, ((Button)view.findViewById(R.id.whole_coupon_item_down)) );
			CouponItemHolder.setDownBg(holder, ((ViewGroup)view.findViewById(R.id.whole_coupon_item_down_bg)) );

			CouponItemHolder.setType(holder, ((ImageView)view.findViewById(R.id.whole_coupon_item_type)) );
			CouponItemHolder.setOne(holder, ((ImageView)view.findViewById(R.id.whole_coupon_item_one)) );
			AppUtils.applyFont(context, view);
			// The holder is stored as the view's tag so recycled views can skip the findViewById
			// calls in the else branch.
			view.setTag(holder);
		}
		else {
			holder = (CouponItemHolder) view.getTag();
		}

		// Items of any other type keep these empty defaults, so their rows show blank text and a
		// thumbnail load for an empty URL.
		String name = "", partner = "", expireDay = "", thumbUrl = "", type = "", one = "";
		if (this.items.get(idx) instanceof DeviceInfo) {
			// Visibility is set in both branches because a recycled view keeps whatever state its
			// previous row left.
			CouponItemHolder.getDownBg(holder).setVisibility(View.VISIBLE);
			DeviceInfo data = (DeviceInfo)this.items.get(idx);
			name = data.getRootCode();
			partner = data.getDeviceId();
			thumbUrl = data.getRootMessage();
			expireDay = data.getTimestamp();
			one = data.getChecksum();
			type = data.getSignature();
		}
		else if (this.items.get(idx) instanceof CardRecord) {
			// CardRecord rows hide the download area. Its click listener is still attached below.
			CouponItemHolder.getDownBg(holder).setVisibility(View.GONE);
			CardRecord data = (CardRecord)this.items.get(idx);
			name = data.getValue1();
			partner = data.getValue4();
			thumbUrl = data.getValue7();
			expireDay = data.getValue8();
			type = data.getValue16();
			one = data.getValue15();
		}
		
		CouponItemHolder.getName(holder).setText(name);
		CouponItemHolder.getPartner(holder).setText(partner);
		CouponItemHolder.getExpireDay(holder).setText(AppUtils.formatDate(expireDay) + DeviceInfo.xorDecode(""));
		
		// Both branches set visibility, so a recycled row never shows a stale type icon.
		if( ServiceResponse.xorDecode("").equals(type) ) {
			CouponItemHolder.getType(holder).setVisibility(View.VISIBLE);
		} else {
			CouponItemHolder.getType(holder).setVisibility(View.GONE);
		}
		
		// A null drawable means the symbol matched no known badge, so the badge view is hidden.
		if (loadTypeDrawable(one)!= null) {
			CouponItemHolder.getOne(holder).setImageDrawable(loadTypeDrawable(one));
			CouponItemHolder.getOne(holder).setVisibility(View.VISIBLE);
		}else{
			CouponItemHolder.getOne(holder).setVisibility(View.GONE);
		}
		CouponImageLoader
			.getInstance(this.context)
			.load(thumbUrl, CouponItemHolder.getThumb(holder), false);

		// A new listener is bound on every call, so a recycled button always reports the current
		// position.
		CouponItemHolder.getDownButton(holder).setOnClickListener( new ClickPositionListener(this, idx) );
		return view;
	}
	
	/**
	 * Compares symbol with decoded constants in order and returns the first matching drawable
	 * resource, or null when none match. String.equals is called on the constant, so a null symbol
	 * is simply a miss.
	 */
	private Drawable loadTypeDrawable(String symbol) {
		if( DeviceInfo.xorDecode("").equals(symbol) ) {
			return this.context.getResources().getDrawable(R.drawable.couponlist_coupontype_brand);
		}
		else if( ServiceResponse.xorDecode("").equals(symbol) ) {
			return this.context.getResources().getDrawable(R.drawable.couponlist_coupontype_local);
		}
		else
			return DeviceInfo.xorDecode("").equals(symbol) ?
					this.context.getResources().getDrawable(R.drawable.couponlist_coupontype_event) : null;
	}
}
