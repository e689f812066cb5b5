package co.o.gegz.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 引导用户安装完整版模拟器（extra "factor"为其包名）：打开系统应用商店中该包的页面。
 * 不标记任何安装，结果由调用方的 onActivityResult(543) 重新检查。
 */
public class TestActivity extends Activity implements View.OnClickListener {

	private String packageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The name is read once here and reused by onClick. A missing extra makes the label and
		// the link contain the text "null".
		packageName = getIntent().getStringExtra("factor");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		name.setText("请安装完整版模拟器：" + packageName);
		root.addView(name);
		Button install = new Button(this);
		install.setText("安装");
		install.setOnClickListener(this);
		root.addView(install);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		// The store is opened with a plain view intent and this screen is not finished, so it
		// stays underneath while the store is shown.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
