/*
 * Shows the about screen. onCreate builds an HTML text from string resources and the package's
 * version name and code, and attaches the touch, logo, full-version and app-name listeners.
 * onResume opens the shared database if it is closed, applies the full-screen preference, the
 * theme colours and a logo that matches the theme. Whether the full-version button and the
 * clickable, underlined title appear depends only on the string resources isfree and linktofull.
 */
package ru.dalvibex.ref.kkuzkk.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InfoActivity extends Activity implements View.OnClickListener {
	/**
	 * Created in onCreate from InfoTouchListener and attached to the root layout together with the
	 * empty onClick.
	 */
	View.OnTouchListener touchListener;
	// declare a Gesture Detector to enable swipe
	GestureDetector gestureDetector;

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removing the Title Bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.info);

		// Stays "1.0" when the package lookup throws. Otherwise versionCode is appended to
		// versionName, so a name of 2.3 with code 15 gives 2.3.15.
		String versionName = "1.0";
		TextView textView = (TextView) findViewById(R.id.info_textViewHtml);
		try {
			PackageInfo pInfo;
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			Integer versionCode = pInfo.versionCode;
			versionName = pInfo.versionName;
			versionName = versionName.concat(".").concat(
					versionCode.toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Отображаем информацию о программе
		String finalHtml = getString(R.string.description)
				+ "<br /><br />Database version: "
				+ getString(R.string.version) + "<br />Program version: "
				+ versionName + "<br />" + getString(R.string.copyright);

		// Html.fromHtml turns the br tags into line breaks in the TextView.
		textView.setText(Html.fromHtml(finalHtml));
		// Shown only when isfree is anything other than "false" and linktofull is not empty.
		Button button = (Button) findViewById(R.id.info_GetFullButton);
		// Показываем сыллку на полную версию в зависимости от версии программы
		if (!getString(R.string.isfree).equals("false")
				&& !getString(R.string.linktofull).equals("")) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}

		gestureDetector = new GestureDetector(this.getBaseContext(),
				new InfoGestureListener(this));
		touchListener = new InfoTouchListener(this);

		// Указываем, какие View должны среагировать на Swipe, и Click
		LinearLayout motherLayout = (LinearLayout) findViewById(R.id.info_motherLayout);
		motherLayout.setOnClickListener(this);
		motherLayout.setOnTouchListener(touchListener);

		// Находим логотип iSpeech
		ImageView ispeechLogo = (ImageView) findViewById(R.id.info_ispeechimg);

		// Передаём обработчик для захвата нажатий на логотип iSpeech
		ispeechLogo.setOnTouchListener(new InfoWebsiteTouchListener(this));

		button.setOnClickListener(new InfoFullClickListener(this));
		
		// Для отдельных версий программы название делаем нажимаемым
		if (this.getString(R.string.linktofull).contains("caloriesrus") || this.getString(R.string.linktofull).contains("dobavkirus")) {
			TextView calorizatorTextView = (TextView) findViewById(R.id.info_Appname);
			calorizatorTextView.setOnClickListener(new InfoAppNameClickListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		MyApplication myApp = (MyApplication) this.getApplicationContext();

		// Открываем базу данных
		if (!myApp.getDatabase().isOpen()) {
			myApp.getDatabase().open();
		}

		// Parsed from the string preference with a default of 2, and used only to pick the logo
		// colour in the switch below.
		int listTheme = Integer.valueOf(prefs.getString("listTheme", "2"));
		Boolean fullscreen = prefs.getBoolean("showFullScreen", false);
		LinearLayout linearLayout;

		linearLayout = (LinearLayout) findViewById(R.id.info_topLinearLayout);

		// Unlike the history screen, full-screen mode here also hides the top bar.
		if (fullscreen) {
			linearLayout.setVisibility(View.GONE);
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			linearLayout.setVisibility(View.VISIBLE);
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		getWindow().setBackgroundDrawableResource(myApp.getThemeBackground());
		linearLayout.setBackgroundResource(myApp.getTopBackground());
		TextView textviewAppname = (TextView) findViewById(R.id.info_Appname);
		textviewAppname.setTextColor(getResources().getColor(
				myApp.getWordColor()));
		// Для отдельных версий программы показываем название подчёркнутой ссылкой
		if (this.getString(R.string.linktofull).contains("caloriesrus") || this.getString(R.string.linktofull).contains("dobavkirus")) {
			textviewAppname.setText(Html.fromHtml("<u>" + this.getString(R.string.calorizator) + " FoodGuide.example</u>"));
		}
		// Применяяем цвета текста
		TextView textView = (TextView) findViewById(R.id.info_textViewHtml);
		textView.setTextColor(getResources().getColor(myApp.getWordColor()));
		// Проставляем логотип нужного цвета
		ImageView imageView = (ImageView) findViewById(R.id.info_ispeechimg);
		Button infoFullButton = (Button) findViewById(R.id.info_GetFullButton);
		infoFullButton.getBackground().setColorFilter(
				getResources().getColor(myApp.getButtonColor()),
				PorterDuff.Mode.MULTIPLY);
		// Themes 1, 2 and 7 get the white logo, and themes 3 to 6 and 8 get the black one; any
		// other value keeps the logo set by the layout.
		switch (listTheme) {
		case 1:
			imageView.setImageResource(R.drawable.ispeechwhite);
			break;
		case 2:
			imageView.setImageResource(R.drawable.ispeechwhite);
			break;
		case 3:
			imageView.setImageResource(R.drawable.ispeechblack);
			break;
		case 4:
			imageView.setImageResource(R.drawable.ispeechblack);
			break;
		case 5:
			imageView.setImageResource(R.drawable.ispeechblack);
			break;
		case 6:
			imageView.setImageResource(R.drawable.ispeechblack);
			break;
		case 7:
			imageView.setImageResource(R.drawable.ispeechwhite);
			break;
		case 8:
			imageView.setImageResource(R.drawable.ispeechblack);
			break;
		default:
			break;
		}
	}
}
