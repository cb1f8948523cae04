/*
 * Referral screen: when its view is created, it shows the user's uid from WeizhuanApp and
 * pre-fills two editable fields. One holds a share link and the other a promotional message, and
 * both end with that uid as the par query value. Nothing is refreshed afterwards, so a uid change
 * shows only when the view is rebuilt.
 */
package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draletra.activity.R;

import comn.xs.application.WeizhuanApp;

public class Fragment_three extends Fragment {
	private TextView shoutu_uid;
	private EditText shoutu_tuiguang;
	private WeizhuanApp wzApp;
	private EditText shoutu_lianjie;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View threeLayout = inflater.inflate(R.layout.shoutu_makemoney, container, false);
		shoutu_uid = (TextView) threeLayout.findViewById(R.id.shoutu_uid);
		shoutu_tuiguang = (EditText) threeLayout.findViewById(R.id.shoutu_tuiguang);
		shoutu_lianjie = (EditText) threeLayout.findViewById(R.id.shoutu_lianjie);
		wzApp = (WeizhuanApp) getActivity().getApplication();
		shoutu_uid.setText(wzApp.getUid());
		// String concatenation turns a null uid into the text "null" rather than throwing.
		shoutu_tuiguang.setText("http://share.example/re/?par="+wzApp.getUid());
		shoutu_lianjie.setText("悦享联盟-转发文章就能赚钱，每天5分钟，轻松月入万元，http://share.example/re/?par="+wzApp.getUid());
		return threeLayout;
	}

}
