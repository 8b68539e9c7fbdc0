/*
 * Binds a list of EnglishSub records to rows that each show a name, a percentage computed from two
 * score strings, and a button that opens UpScoreCheatsActivity with that record's standard answer
 * HTML and topic HTML. Each row is inflated once, and its child views are cached in a
 * ReadReportViewHolder kept as the row's tag, so recycled rows skip the lookups.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.HuiYiGuan.UpScoreCheatsActivity;
import com.my.student_for_androidphone.content.dto.EnglishSub;

import java.util.List;

public class ReadReportAdapter extends BaseAdapter {
    private List<EnglishSub> subs;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so after binding it holds whichever row was bound last,
     * not any particular row.
     */
    private EnglishSub currentSub;
    private Context context;


    public ReadReportAdapter(Context context,List<EnglishSub> subs){
        this.context = context;
        this.subs = subs;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return subs.size();
    }
    @Override
    public Object getItem(int position) {
        return subs.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is only the position, so it does not follow a record if the list is reordered.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReadReportViewHolder holder;

        if (convertView == null){
            convertView = inflater.inflate(R.layout.list_read_report_item, parent, false);
            holder = new ReadReportViewHolder();
            holder.knowledgeText = (TextView)convertView.findViewById(R.id.tv_zhishidian_name);
            holder.answerButton = (ImageButton)convertView.findViewById(R.id.imgBtnCheckAnser);
            holder.averageText = (TextView)convertView.findViewById(R.id.tv_score_average);
            convertView.setTag(holder);
        }else {
            holder = (ReadReportViewHolder) convertView.getTag();
        }

        // The percentage below needs score2 and score to parse as integers, with score non-zero;
        // otherwise NumberFormatException or ArithmeticException is thrown while binding. Integer
        // division truncates: score2 "2" and score "3" give 200 / 3 = 66, shown as "66%".
        currentSub = subs.get(position);

        //set知识点name
        holder.knowledgeText.setText(currentSub.getkName());
        // score2 as a percentage of score
        int averageNum = (Integer.parseInt(currentSub.getScore2())*100)/(Integer.parseInt(currentSub.getScore()));
        holder.averageText.setText(averageNum+"%");

        // The listener reads subs.get(position) through the captured final position instead of
        // currentSub, which by click time may point at another row. Rebinding a recycled row
        // replaces the old listener.
        holder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UpScoreCheatsActivity.class);
                intent.putExtra("wb_content", subs.get(position).getAnswer_biaozhun_html());
                intent.putExtra("wb_topic",subs.get(position).getHtml());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ReadReportViewHolder{
        TextView knowledgeText;
        ImageButton answerButton;
        TextView averageText;
    }
}
