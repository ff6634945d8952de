// Stand-in for the host of the app's Flutter pages (a Flutter module outside this source), at the route the app
// opens them by: a plain screen that shows the route it is handed.
package flutter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/flutter/flutter")
public class FlutterHostActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView route = new TextView(this);
        route.setText(getIntent().getStringExtra("route"));
        setContentView(route);
    }
}
