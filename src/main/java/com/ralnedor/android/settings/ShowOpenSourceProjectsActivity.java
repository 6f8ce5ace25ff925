/*
 * Lists the open source projects used by the app, each with a logo, name and link. onCreate sorts
 * the shared static OpenSourceProject.projects list in place by lowercased name. It then hands
 * that same list to an ArrayAdapter whose getView reuses recycled rows and fills them from the
 * list by position.
 */
package com.ralnedor.android.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;

import java.util.Collections;
import java.util.Comparator;

import javax.inject.Inject;

import roboguice.inject.InjectView;

public class ShowOpenSourceProjectsActivity extends BaseActivity3 {

    @Inject
    private LayoutInflater inflater;

    @InjectView(android.R.id.list)
    private ListView listView;

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, ShowOpenSourceProjectsActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addUpButton();
        setContentView(R.layout.activity_open_source_projects);
        // The sort changes the static list itself, so every later reader sees this order;
        // comparing lowercased names places "apache" before "Butter".
        Collections.sort(OpenSourceProject.projects, new Comparator<OpenSourceProject>() {

            @Override
            public int compare(OpenSourceProject lhs, OpenSourceProject rhs) {
                return lhs.getName().toLowerCase().compareTo(rhs.getName().toLowerCase());
            }
        });
        // The resource id -1 is never used, because getView is overridden and rows come from
        // newView.
        listView.setAdapter(new ArrayAdapter<OpenSourceProject>(this, -1, OpenSourceProject.projects) {

            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = newView();
                }
                bindView(position, view);
                return view;
            }

            private void bindView(int position, View view) {
                ImageView logo = (ImageView) view.findViewById(R.id.img_project);
                TextView name = (TextView) view.findViewById(R.id.txt_project_name);
                TextView link = (TextView) view.findViewById(R.id.txt_project_link);
                // Reads the static list directly; this matches the adapter's items because the
                // adapter was given that same list.
                OpenSourceProject project = OpenSourceProject.projects.get(position);
                logo.setImageResource(project.getResId());
                name.setText(project.getName());
                link.setText(project.getLink());
            }

            private View newView() {
                // Inflated without a parent, so the layout params on the row layout's root are not
                // applied.
                return inflater.inflate(R.layout.project_list_item, null);
            }
        });
    }
}
