/*
 * Shows a route screen to a shop using start and end coordinates and addresses passed as string
 * extras. The straight-line distance comes from distance() and is shown in metres or kilometres.
 * The route button hands a geo: URI to whatever map app handles ACTION_VIEW, or shows a message if
 * there is none.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.ShopHelper;

/**
 * 到店铺的路线：显示起点、终点和两点间的直线距离，路线交给系统的地图应用
 */
public class TecentMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tecent_map);
        setCommonHeader("到店路线");
        Intent intent = getIntent();
        final String sLat = intent.getStringExtra("sLat");
        final String sLon = intent.getStringExtra("sLon");
        final String eLat = intent.getStringExtra("eLat");
        final String eLon = intent.getStringExtra("eLon");
        final String eAddr = intent.getStringExtra("eAddr");
        ((TextView) findViewById(R.id.tvStartAddr)).setText("我的位置：" + intent.getStringExtra("sAddr"));
        ((TextView) findViewById(R.id.tvEndAddr)).setText("店铺地址：" + eAddr);
        String distance;
        try {
            // parseDouble throws on a null or non-numeric extra, and both cases are
            // RuntimeExceptions, so any missing coordinate falls through to "未知". Example: from
            // 0,0 to 0,1 gives about 111195 metres.
            long metres = Math.round(distance(Double.parseDouble(sLat), Double.parseDouble(sLon), Double.parseDouble(eLat), Double.parseDouble(eLon)));
            // The test is strictly greater than 1000, so exactly 1000 shows as "1000m". Only 1001
            // and up go through getKilometre.
            distance = metres > 1000 ? ShopHelper.getKilometre(String.valueOf(metres)) + "km" : metres + "m";
        } catch (RuntimeException e) {
            distance = "未知";
        }
        ((TextView) findViewById(R.id.tvDistance)).setText("距离：" + distance);
        findViewById(R.id.btnRoute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds geo:startLat,startLon?q=endLat,endLon(label) with the encoded shop
                // address as the label. It uses the raw extras, not the parsed numbers.
                Uri uri = Uri.parse("geo:" + sLat + "," + sLon + "?q=" + eLat + "," + eLon + "(" + Uri.encode(eAddr) + ")");
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    ShopHelper.showMessage(TecentMapActivity.this, "没有可用的地图应用");
                }
            }
        });
    }

    /** 两点间的球面距离，米 */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        // Haversine formula on a sphere of radius 6371000 m. The inputs are in degrees and are
        // converted to radians here.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
