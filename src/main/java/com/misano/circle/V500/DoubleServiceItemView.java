/*
 * Inflates the two-column service row and exposes its widgets as public fields for a caller to
 * bind. Each column has the same set of widgets: payer score text, nickname, city, picture, title,
 * fee and type label. The second column's fields and view ids carry a 2 suffix. The fields are
 * null until inflateView has run, and each call replaces them with the widgets of the newly
 * inflated view.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetro.hm.widgets.CScoreTextView;
import com.misano.yuanquan.R;

public class DoubleServiceItemView {

	public LinearLayout containerLayout;
	
	public CScoreTextView payer;
	
	public TextView nickname;
	
	public TextView city;
	
	public ImageView pic;
	
	public TextView title;
	
	public TextView fee;
	
	public TextView serverType;	
	
	public LinearLayout containerLayout2;
	public CScoreTextView payer2;
	public TextView nickname2;
	public TextView city2;
	public ImageView pic2;
	public TextView title2;
	public TextView fee2;
	public TextView serverType2;

	
	/**双列的服务的view, 添加了类型控件*/
	public View inflateView(Activity activity) {
		
		// Inflating with a null parent means the root element's layout_ attributes are not
		// resolved against any parent.
		View view = LayoutInflater.from(activity).inflate(R.layout.hm_item_home_server_newdouble, null);
		containerLayout = (LinearLayout) view.findViewById(R.id.hm_layout);
		
		payer = (CScoreTextView) view.findViewById(R.id.payer);
		
		nickname = (TextView) view.findViewById(R.id.nickname);
		
		city = (TextView) view.findViewById(R.id.city);
		
		pic = (ImageView) view.findViewById(R.id.pic);
		
		title = (TextView) view.findViewById(R.id.title);
		
		fee = (TextView) view.findViewById(R.id.fee);
		
		serverType = (TextView) view.findViewById(R.id.server_type2);
		
		// Second column: same widgets as the first, looked up under the suffixed ids.
		containerLayout2 = (LinearLayout) view.findViewById(R.id.hm_layout_2);
		payer2 = (CScoreTextView) view.findViewById(R.id.payer_2);
		nickname2 = (TextView) view.findViewById(R.id.nickname_2);
		city2 = (TextView) view.findViewById(R.id.city_2);
		pic2 = (ImageView) view.findViewById(R.id.pic_2);
		title2 = (TextView) view.findViewById(R.id.title_2);
		fee2 = (TextView) view.findViewById(R.id.fee_2);
		serverType2 = (TextView) view.findViewById(R.id.server_type2_2);
		
		return view;
		
	}

}
