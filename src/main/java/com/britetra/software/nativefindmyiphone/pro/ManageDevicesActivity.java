package com.britetra.software.nativefindmyiphone.pro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.britetra.software.nativefindmyiphone.json.Content;
import com.britetra.software.nativefindmyiphone.json.MainJson;

import java.util.ArrayList;

/**
 * Lists the Android account's devices with check boxes and deletes the checked ones.
 */
public class ManageDevicesActivity extends Activity {
	DeviceListAdapter deviceAdapter;
	DeleteDevicesTask deleteTask;
	Button deleteButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_devices);
		BackendConnector.getInstance().setContext(getApplicationContext());

		ArrayList<DeviceItem> items = new ArrayList<DeviceItem>();
		MainJson mainJson = ContentLoader.getInstance(getApplicationContext()).getMainJson();
		if (mainJson != null) {
			for (Content content : mainJson.getContent()) {
				items.add(new DeviceItem(this, content.getId(), content.getName(), false));
			}
		}
		deviceAdapter = new DeviceListAdapter(this, this, R.layout.list_row_manage_devices, items);
		ListView list = findViewById(R.id.manage_devices_list);
		list.setAdapter(deviceAdapter);
		list.setOnItemClickListener(new DeviceItemClickListener(this));
		deleteButton = findViewById(R.id.manage_devices_delete);
		deleteButton.setOnClickListener(new DeleteDeviceClickListener(this));
	}
}
