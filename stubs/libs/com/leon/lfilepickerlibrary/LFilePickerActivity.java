package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the LFilePicker library's picker screen: lists the folders and the files of the
 * accepted endings in a folder (external storage first), opens a folder on a tap and returns the
 * chosen paths under d.a_2.a. In single mode a tap on a file chooses it; in multiple mode taps
 * mark files and the button returns the marked ones. Views are built in code.
 */
public class LFilePickerActivity extends Activity {

	private com.leon.lfilepickerlibrary.c.a_2 options;
	private File folder;
	private final List<File> entries = new ArrayList<File>();
	private final Set<String> chosen = new LinkedHashSet<String>();
	private ArrayAdapter<String> adapter;
	private TextView pathView;
	private Button doneButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = (com.leon.lfilepickerlibrary.c.a_2) getIntent().getSerializableExtra(LFilePicker.EXTRA_OPTIONS);
		if (options == null) {
			options = new com.leon.lfilepickerlibrary.c.a_2();
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView titleView = new TextView(this);
		titleView.setTextSize(20);
		titleView.setPadding(24, 24, 24, 12);
		titleView.setText(options.a() != null ? options.a() : "");
		root.addView(titleView);
		pathView = new TextView(this);
		pathView.setPadding(24, 0, 24, 12);
		root.addView(pathView);
		ListView listView = new ListView(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onEntryClick(entries.get(position));
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		if (options.d()) {
			doneButton = new Button(this);
			doneButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finishWith(new ArrayList<String>(chosen));
				}
			});
			root.addView(doneButton);
		}
		setContentView(root);

		show(Environment.getExternalStorageDirectory());
	}

	private void onEntryClick(File entry) {
		if (entry.isDirectory()) {
			show(entry);
		} else if (!options.d()) {
			ArrayList<String> paths = new ArrayList<String>();
			paths.add(entry.getAbsolutePath());
			finishWith(paths);
		} else {
			String path = entry.getAbsolutePath();
			if (!chosen.remove(path)) {
				chosen.add(path);
			}
			refresh();
		}
	}

	/** Lists folder: its parent as "..", then its folders, then its accepted files, by name. */
	private void show(File dir) {
		folder = dir;
		entries.clear();
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files, new Comparator<File>() {
				@Override
				public int compare(File x, File y) {
					if (x.isDirectory() != y.isDirectory()) {
						return x.isDirectory() ? -1 : 1;
					}
					return x.getName().compareToIgnoreCase(y.getName());
				}
			});
			for (File file : files) {
				if (file.isDirectory() || accepts(file.getName())) {
					entries.add(file);
				}
			}
		}
		File parent = dir.getParentFile();
		if (parent != null && parent.canRead()) {
			entries.add(0, parent);
		}
		refresh();
	}

	private boolean accepts(String name) {
		String[] endings = options.h();
		if (endings == null || endings.length == 0) {
			return true;
		}
		String lower = name.toLowerCase();
		for (String ending : endings) {
			if (lower.endsWith(ending.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private void refresh() {
		pathView.setText(folder.getAbsolutePath());
		adapter.clear();
		File parent = folder.getParentFile();
		for (File entry : entries) {
			if (entry.equals(parent)) {
				adapter.add("..");
			} else if (entry.isDirectory()) {
				adapter.add(entry.getName() + "/");
			} else {
				adapter.add((chosen.contains(entry.getAbsolutePath()) ? "[x] " : "[ ] ") + entry.getName());
			}
		}
		if (doneButton != null) {
			doneButton.setText("确定(" + chosen.size() + ")");
		}
	}

	private void finishWith(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra(com.leon.lfilepickerlibrary.d.a_2.a, paths);
		setResult(RESULT_OK, data);
		finish();
	}
}
