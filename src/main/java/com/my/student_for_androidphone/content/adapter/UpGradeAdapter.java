/*
 * Shows upgrade records as rows with date, time, chapter, book, a section label and a progress
 * percentage. A tap stores the row's identifiers in static Const fields and opens an upgrade
 * screen chosen by course id. Course "01" goes to EnUpgradeActivity with the record's URLs and
 * status. Course "07" and every other course go to UpGradeTotalActivity with the record id and a
 * numeric type.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.EnUpgradeActivity;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.UpGradeTotalActivity;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;

public class UpGradeAdapter extends BaseAdapter {
    private ArrayList<UpGradeDto> upgrades;
    private LayoutInflater inflater;
    private Context context;

    public UpGradeAdapter(Context context, ArrayList<UpGradeDto> upgrades){
        this.context = context;
        this.upgrades = upgrades;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return upgrades.size();
    }

    @Override
    public Object getItem(int position) {
        return upgrades.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position and does not follow a record if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // For a recycled row this fresh holder is discarded and the one stored as the tag is used.
        UpGradeViewHolder holder = new UpGradeViewHolder();
        if (convertView == null){
            convertView = inflater.inflate(R.layout.list_upgrade_item,parent,false);
            holder.dateText = (TextView)convertView.findViewById(R.id.tvY_M_D);
            holder.timeText = (TextView)convertView.findViewById(R.id.tvH_M_S);
            holder.chapterText = (TextView)convertView.findViewById(R.id.tvCharpterName);
            holder.bookText = (TextView)convertView.findViewById(R.id.tvBookName);
            holder.sectionText = (TextView)convertView.findViewById(R.id.tvSectionName);
            holder.progressText = (TextView)convertView.findViewById(R.id.tvJindu);
            convertView.setTag(holder);
        }else {
            holder = (UpGradeViewHolder) convertView.getTag();
        }

        // created must be non-null and contain a space, since dates[1] is read; otherwise
        // NullPointerException or ArrayIndexOutOfBoundsException is thrown. The first
        // space-separated token goes to the date view and the second to the time view.
        String time = upgrades.get(position).getCreated();
        String[] dates = time.split("[ ]");
        holder.dateText.setText(dates[0]);
        holder.timeText.setText(dates[1]);
        holder.chapterText.setText(upgrades.get(position).getCharptername());

        // courseid must be non-null. For "01" the section is blank whatever the type; otherwise
        // type must be non-null, and only "1" or "2" give a prefixed section name.
        if (upgrades.get(position).getCourseid().equals("01")){
            holder.sectionText.setText("");
        }else {
            if (upgrades.get(position).getType().equals("1")) {
                holder.sectionText.setText("知识点：" + upgrades.get(position).getSectionname());
            } else if (upgrades.get(position).getType().equals("2")) {
                holder.sectionText.setText("考点：" + upgrades.get(position).getSectionname());
            } else {
                holder.sectionText.setText("");
            }
        }

        holder.bookText.setText(upgrades.get(position).getBookname());
        // The progress value is concatenated as is, so 80 shows as "80%"; there is no rounding or
        // range check.
        holder.progressText.setText(upgrades.get(position).getJindu()+"%");

        // store the selected record's identifiers in the shared state, then open its report
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sets this flag to true, and this adapter never clears it.
                Const.DANGANGUAN_TO_UPGRADE = true;
                Const.HUIYIGUAN_SUBJECT = upgrades.get(position).getCourseid();
                Const.HUIYIGUAN_CHARPTER_ID = upgrades.get(position).getZhangid();
                Const.HUIYIGUAN_BOOKID = upgrades.get(position).getBookid();
                Const.HUIYIGUAN_SECTION_ID = upgrades.get(position).getJieid();
                Const.HUIYIGUAN_DID = upgrades.get(position).getId();
                Const.HUIYIGUAN_ORDER_ID = upgrades.get(position).getKids();
                // For the English course, ZHENDUANID and PARENTID both get the same record id
                // before the launch.
                if (Const.HUIYIGUAN_SUBJECT.equals("01")){
                    Const.HUIYIGUAN_ZHENDUANID = upgrades.get(position).getId();
                    Intent enIntent = new Intent(context, EnUpgradeActivity.class);
                    Const.HUIYIGUAN_PARENTID = upgrades.get(position).getId();
                    enIntent.putExtra("zhiliao_url",upgrades.get(position).getUrl());
                    enIntent.putExtra("part1_url",upgrades.get(position).getUrl_zhshi());
                    enIntent.putExtra("part2_url",upgrades.get(position).getUrl_yingyong());
                    enIntent.putExtra("status",upgrades.get(position).getStatus());
                    context.startActivity(enIntent);
                }else if("07".equals(upgrades.get(position).getCourseid())){
                    Intent enIntent = new Intent(context, UpGradeTotalActivity.class);
                    enIntent.putExtra("did",upgrades.get(position).getId());
                    enIntent.putExtra("type",7);
                    context.startActivity(enIntent);
                }else {
                    Intent mathIntent = new Intent(context, UpGradeTotalActivity.class);
                    mathIntent.putExtra("did",upgrades.get(position).getId());
                    mathIntent.putExtra("getIntent",upgrades.get(position).getId());
                    // Other courses need type to parse as an integer, or NumberFormatException is
                    // thrown in the tap handler; "did" and "getIntent" carry the same id.
                    mathIntent.putExtra("type", Integer.parseInt(upgrades.get(position).getType()));
                    context.startActivity(mathIntent);
                }
            }
        });

        return convertView;
    }

    static class UpGradeViewHolder{
        TextView dateText;
        TextView timeText;
        TextView chapterText;
        TextView sectionText;
        TextView bookText;
        TextView progressText;
    }
}
