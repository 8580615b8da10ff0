/*
 * Inflates the sms_egame_pay layout once and holds its child views, along with the game name,
 * product name and price they show. Both popup states live in one view tree. showResult hides the
 * pay part and shows the result part, and nothing here switches back, so one instance serves one
 * purchase.
 */
package cn.egame.terminal.smspay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garriro.race.R;

// The pay popup's views: the pay state (names, price, cancel/confirm) and the result state (message, close).
class PayDialog {
	
	final String gameName;
	final String propName;
	final int price;
	final View root;
	final View payLayout;
	final View resultLayout;
	final TextView gameNameText;
	final TextView propNameText;
	final TextView priceText;
	final TextView resultText;
	final View cancelButton;
	final View confirmButton;
	final View closeButton;
	
	PayDialog(Activity context, String gameName, String propName, int price) {
		this.gameName=gameName;
		this.propName=propName;
		this.price=price;
		// With a null parent, the root's own layout_ attributes are ignored until a container
		// hosts the view.
		root=LayoutInflater.from(context).inflate(R.layout.sms_egame_pay, null);
		payLayout=root.findViewById(R.id.sms_egame_pay_layout);
		resultLayout=root.findViewById(R.id.sms_egame_result_layout);
		gameNameText=(TextView)root.findViewById(R.id.sms_egame_game_name);
		propNameText=(TextView)root.findViewById(R.id.sms_egame_prop_name);
		priceText=(TextView)root.findViewById(R.id.sms_egame_price);
		resultText=(TextView)root.findViewById(R.id.sms_egame_result);
		cancelButton=root.findViewById(R.id.sms_egame_cancel);
		confirmButton=root.findViewById(R.id.sms_egame_confirm);
		closeButton=root.findViewById(R.id.sms_egame_close);
	}
	
	// Switches to the result state showing message.
	void showResult(CharSequence message) {
		// Visibility alone switches the state, and nothing here checks the popup.
		// SendSmsListener.finish calls this only while the popup is showing.
		payLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.VISIBLE);
		resultText.setText(message);
	}
}
