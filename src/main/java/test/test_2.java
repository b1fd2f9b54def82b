/*
 * Test screen that binds four buttons in the about layout to one click handler, which prints a
 * time difference or stores, shows and removes a string under preference key "ha".
 */
package test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvelio.tools.FindView;
import com.syvelio.tools.SharedPreference;
import com.syvelio.tools.Times;
import com.syvelio.tools.Toasts;
import com.velriria.mobileschool.R;

public class test_2 extends Activity implements View.OnClickListener {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		context = this;
		init_view();
	}

	private void init_view() {
		// Every button shares this activity as its click listener.
		Button bt = FindView.byId(getWindow(), R.anim.slide_in_from_top);
		bt.setOnClickListener(this);
		Button bt1 = FindView.byId(getWindow(), R.anim.slide_out_to_bottom);
		bt1.setOnClickListener(this);
		Button bt2 = FindView.byId(getWindow(), R.anim.slide_out_to_top);
		bt2.setOnClickListener(this);
		Button bt3 = FindView.byId(getWindow(), R.id.mess_btn);
		bt3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.anim.slide_in_from_top:
			// Prints the time difference for a fixed timestamp string to standard output.
			System.out.println(Times.getTimeDiff("2015-4-13 15:43:00"));
			break;
		case R.anim.slide_out_to_bottom:
			 // Reads "ha" with "0" as the second argument and casts the result to String.
			 Toasts.show(context, (String) SharedPreference.get(context, "ha", "0"));
			break;
		case R.anim.slide_out_to_top:
			// remove
			SharedPreference.remove(context, "ha");
			break;
		case R.id.mess_btn:
			// Writes "zhe", which the show button displays until the remove button deletes it.
			SharedPreference.put(context, "ha", "zhe");
			break;

		default:
			break;
		}
	}
}
