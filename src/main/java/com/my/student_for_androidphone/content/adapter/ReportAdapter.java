/*
 * Renders report records in one of two row modes chosen by the static
 * Constants.DANGANGUAN_REPORT_TAG, and on a tap opens the matching report screen. In mode 1 a row
 * shows chapter, book, a section label chosen from courseid and type, and a module name from
 * type2. In mode 2 it shows a task name and a module label mapped from businessType and renwuType.
 * Both modes split the created timestamp into separate date and time views. Mode 1 taps also write
 * the record's identifiers into static Const fields before starting DangAnGuanReportActivity; with
 * any tag other than 1 or 2 only date and time are filled and taps do nothing.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.DangAnGuan.DangAnGuanReportActivity;
import com.my.student_for_androidphone.content.activity.RenWuTa.RenWuTaPkReportActivity;
import com.my.student_for_androidphone.content.dto.UpGradeDto;
import com.my.student_for_androidphone.content.util.Const;
import com.my.student_for_androidphone.content.util.Constants;

import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {
    private ArrayList<UpGradeDto> reports;
    private LayoutInflater inflater;

    /**
     * Set only during a mode-1 tap, from the tapped record's type, just before it is put into the
     * intent.
     */
    private String reportType = "";

    private Context context;

    public ReportAdapter(Context context, ArrayList<UpGradeDto> reports){
        this.context = context;
        this.reports = reports;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public Object getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // For a new row this holder is filled and stored as the tag; for a recycled row it is
        // replaced by the holder already stored there.
        ReportViewHolder holder = new ReportViewHolder();
        if (convertView == null){
            convertView = inflater.inflate(R.layout.list_zhenduan_report_item,parent,false);
            holder.dateText = (TextView)convertView.findViewById(R.id.tvY_M_D);
            holder.timeText = (TextView)convertView.findViewById(R.id.tvH_M_S);
            holder.chapterText = (TextView)convertView.findViewById(R.id.tvCharpterName);
            holder.bookText = (TextView)convertView.findViewById(R.id.tvBookName);
            holder.sectionText = (TextView)convertView.findViewById(R.id.tvSectionName);
            holder.moduleText = (TextView)convertView.findViewById(R.id.tvMoKuaiName);
            holder.taskText = (TextView)convertView.findViewById(R.id.tv_task_name);
            holder.chapterBookLayout = (RelativeLayout)convertView.findViewById(R.id.llCharpterBookSection);
            convertView.setTag(holder);
            convertView.setTag(holder);
        }else {
            holder = (ReportViewHolder) convertView.getTag();
        }

        // A created value that is null, empty or the text "null" clears the date and time views.
        // Any other value must contain a space, because dates[1] is read.
        if (reports.get(position).getCreated()==null ||
                "".equals(reports.get(position).getCreated()) ||
                "null".equals(reports.get(position).getCreated())){
            holder.dateText.setText("");
            holder.timeText.setText("");
        }else {
            String time = reports.get(position).getCreated();
            // Splitting on "[ ]" cuts at every single space, so two spaces in a row give an empty
            // second token, and any tokens after the second are ignored.
            String[] dates = time.split("[ ]");
            holder.dateText.setText(dates[0]);
            holder.timeText.setText(dates[1]);
        }
        if (Constants.DANGANGUAN_REPORT_TAG == 1) {
            holder.chapterBookLayout.setVisibility(View.VISIBLE);
            holder.chapterText.setText(reports.get(position).getCharptername());

            // courseid must be non-null. Course "01" clears the section before type is looked at;
            // then type "3" is checked null-safely; past that, type must be non-null, and only "1"
            // or "2" give a prefixed section name, e.g. courseid "02" with type "2" shows the
            // exam-point prefix plus sectionname.
            if (reports.get(position).getCourseid().equals("01")) {//英语无知识点，考点
                holder.sectionText.setText("");
            } else if ("3".equals(reports.get(position).getType())) {//类型3无知识点，考点
                holder.sectionText.setText("");
            } else {
                if (reports.get(position).getType().equals("1")) {
                    holder.sectionText.setText("知识点：" + reports.get(position).getSectionname());
                } else if (reports.get(position).getType().equals("2")) {
                    holder.sectionText.setText("考点：" + reports.get(position).getSectionname());
                } else {
                    holder.sectionText.setText("");
                }
            }

            holder.bookText.setText(reports.get(position).getBookname());

            // type2 must be non-null. Only "3", "4" and "5" set a module name; other values clear
            // the module text.
            if (reports.get(position).getType2().equals("3")) {
                holder.moduleText.setText(context.getResources().getString(R.string.huiyiguan));
            } else if (reports.get(position).getType2().equals("4")) {
                holder.moduleText.setText(context.getResources().getString(R.string.renwuta));
            } else if (reports.get(position).getType2().equals("5")) {//智能教辅
                holder.moduleText.setText("智能教辅");
            } else {
                holder.moduleText.setText("");
            }

        }

        if (Constants.DANGANGUAN_REPORT_TAG == 2){
            holder.taskText.setVisibility(View.VISIBLE);
            holder.taskText.setText(reports.get(position).getRenwuName());

            // businessType must be non-null, because a switch on a null String throws
            // NullPointerException; renwuType must also be non-null whenever businessType is "1"
            // or "4".
            String businessType = reports.get(position).getBusinessType();
            String renwuType = reports.get(position).getRenwuType();
            // Unmatched codes leave the label empty, e.g. businessType "1" with renwuType "3", or
            // businessType "7". renwuType "1" and "4" share one label, as do "2" and "5".
            String moduleName = "";
            switch (businessType){
                case "1":
                    switch (renwuType){
                        case "1": moduleName = "预习"; break;
                        case "2": moduleName = "复习"; break;
                        case "4": moduleName = "预习"; break;
                        case "5": moduleName = "复习"; break;
                        case "8": moduleName = "竞技任务"; break;
                        case "10": moduleName = "提分"; break;
                        case "11": moduleName = "错题"; break;
                        case "12": moduleName = "练习"; break;
                        case "13": moduleName = "教师错题"; break;
                        case "17": moduleName = "作业"; break;
                    }
                    break;
                case "2": moduleName = "诊断"; break;
                case "3": moduleName = "课中"; break;
                // Unlike the "1" branch, this inner switch has a default, so businessType "4" with
                // renwuType "7" still gets a label.
                case "4":
                    switch (renwuType){
                        case "9": moduleName = "学习任务"; break;
                        case "10": moduleName = "提分任务"; break;
                        case "11": moduleName = "错题任务"; break;
                        case "12": moduleName = "练习试卷任务"; break;
                        case "13": moduleName = "教师错题"; break;
                        default: moduleName ="测试";
                    }

                    break;
                case "5": moduleName = "课中交互"; break;
                case "6": moduleName = "讨论"; break;
            }
            holder.moduleText.setText(moduleName);
        }

        // store the selected record's identifiers in the shared state, then open its report
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is looked up by the captured position at tap time, so the handler
                // reads whatever the list holds at that index when the row is tapped.
                String id = reports.get(position).getId();
                String courseid = reports.get(position).getCourseid();
                // The Const fields are written before startActivity, so code that reads them after
                // the launch sees the tapped record; ORDER_ID takes kids and DID takes the record
                // id.
                if (Constants.DANGANGUAN_REPORT_TAG == 1) {
                    Const.HUIYIGUAN_SUBJECT = reports.get(position).getCourseid();
                    Const.HUIYIGUAN_CHARPTER_ID = reports.get(position).getZhangid();
                    Const.HUIYIGUAN_BOOKID = reports.get(position).getBookid();
                    Const.HUIYIGUAN_SECTION_ID = reports.get(position).getJieid();
                    Const.HUIYIGUAN_DID = reports.get(position).getId();
                    Const.HUIYIGUAN_ORDER_ID = reports.get(position).getKids();
                    reportType = reports.get(position).getType();
                    // HUIYIGUAN_SUBJECT was just set from courseid, so this branches on the tapped
                    // record's course. Both branches start the same activity with the same extras;
                    // only the non-"01" branch also sets CURRENT_SOURCE, which needs type to parse
                    // as an integer.
                    if (Const.HUIYIGUAN_SUBJECT.equals("01")) {

                        Intent intent = new Intent(context, DangAnGuanReportActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("courseid", courseid);
                        intent.putExtra("type", reportType);
                        // A second putExtra under the key "type" replaces the first, so a record
                        // with type2 "5" goes out as type "3" whatever its own type is; type2 must
                        // be non-null here.
                        if (reports.get(position).getType2().equals("5")) {
                            intent.putExtra("type", "3");
                        }
                        // The knowledge URL is only logged here and is not passed on in the
                        // intent.
                        Log.i("url_zhishi", ">>" + reports.get(position).getUrl_zhshi());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, DangAnGuanReportActivity.class);
                        Log.i("======", "报告：" + reports.get(position).getUrl());
                        Const.CURRENT_SOURCE = Integer.parseInt(reports.get(position).getType());
                        intent.putExtra("id", id);
                        intent.putExtra("courseid", courseid);
                        intent.putExtra("type", reportType);
                        if (reports.get(position).getType2().equals("5")) {
                            intent.putExtra("type", "3");
                        }

                        context.startActivity(intent);
                    }
                }

                if (Constants.DANGANGUAN_REPORT_TAG == 2){
                    Intent intent = null;
                    // Only businessType "1" together with renwuType "8" opens the PK report, with
                    // fromRwt false; both checks stay null-safe because the literals are on the
                    // left.
                    if ("1".equals(reports.get(position).getBusinessType()) &&
                            "8".equals(reports.get(position).getRenwuType())){//PK任务
                        intent = new Intent(context, RenWuTaPkReportActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("courseid", courseid);
                        intent.putExtra("schoolrenwuID", reports.get(position).getBusinessId());
                        intent.putExtra("zhenduanType", reports.get(position).getZhenduanType());
                        intent.putExtra("fromRwt", false);

                    }else {
                        // Every other mode-2 record carries businessId, businessType, renwuType
                        // and zhenduanType as extras instead of the Const fields that mode 1
                        // writes.
                        intent = new Intent(context, DangAnGuanReportActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("courseid", courseid);
                        intent.putExtra("businessId", reports.get(position).getBusinessId());
                        intent.putExtra("businessType", reports.get(position).getBusinessType());
                        intent.putExtra("renwuType", reports.get(position).getRenwuType());
                        intent.putExtra("zhenduanType", reports.get(position).getZhenduanType());
                    }

                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups; its
     * package-private fields are filled in getView.
     */
    static class ReportViewHolder{
        TextView dateText;
        TextView timeText;
        TextView chapterText;
        TextView sectionText;
        TextView bookText;
        TextView moduleText;
        TextView taskText;
        RelativeLayout chapterBookLayout;
    }
}
