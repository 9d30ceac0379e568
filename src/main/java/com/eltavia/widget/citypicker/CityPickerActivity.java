/*
 * Hosts the city picker screen by handing its content view to a CityPickController and setting up
 * a title bar with a back arrow. A picked city name is wrapped in an EventCityStr, posted on the
 * default EventBus, and the activity then finishes. The back arrow only finishes.
 */
package com.eltavia.widget.citypicker;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltavia.R;
import com.eltavia.base.bean.EventCityStr;

import org.greenrobot.eventbus.EventBus;

public class CityPickerActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private ImageView leftView;
	private CityPickController mController;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_picker);
		// android.R.id.content holds the layout set just above, so the controller finds its list,
		// side bar and mask under it. This call must follow setContentView.
		mController = new CityPickController(this, findViewById(android.R.id.content), new CityPickController.OnCitySelectedListener() {
			@Override
			public void onCitySelected(String city) {

                EventCityStr  str=new EventCityStr();
                str.str=city;
                // The post happens before finish, so any subscriber registered on the default bus
                // receives the name.
                EventBus.getDefault().post(str);
                CityPickerActivity.this.finish();
			}
		});

		leftView = (ImageView) findViewById(R.id.left_image);
		leftView.setVisibility(View.VISIBLE);
		leftView.setImageResource(R.mipmap.back_arrow);
		leftView.setOnClickListener(this);
		title = (TextView) findViewById(R.id.middle_view);
		title.setVisibility(View.VISIBLE);
		title.setText("城市选择");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_image:
				CityPickerActivity.this.finish();
				break;
		}
	}

}
