/*
 * Fills a grid of section cells, splitting each title into a leading count part and a remaining
 * title according to global flags in Const. The cell at selectedPosition is highlighted. The host
 * marks a cell with setSelectedPosition, and the highlight appears on the next getView after the
 * grid is redrawn.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.util.Const;

import java.util.List;

public class SectionAdapter extends BaseAdapter {

    private Context context;
    private List<SectionData> sections;
    private LayoutInflater inflater;
    /**
     * -1 means no cell is highlighted, since no position equals it.
     */
    private int selectedPosition = -1;

    public SectionAdapter(Context context, List<SectionData> sections) {
        this.sections = sections;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call and convertView is not reused, so each cell starts
        // from the layout's default visibility and background.
        convertView = inflater.inflate(R.layout.grid_section_item, parent, false);
        // Splits on single spaces: "Unit 1 Numbers" gives ["Unit", "1", "Numbers"], and two
        // adjacent spaces yield an empty part between them.
        String[] title = sections.get(position).getTitle().split("[ ]");  //分割字符串
        TextView countView = null, titleView = null;
        // index is -1 with no space and 0 when the title begins with one; both cases take the
        // index <= 0 branch below.
        int index = sections.get(position).getTitle().indexOf(" ");//索引是空格的位置
        int strLength = sections.get(position).getTitle().length();//总长度
        Log.i("999999", "index:" + index + " length:" + strLength + " 名字：" + sections.get(position).getTitle());
        countView = (TextView) convertView.findViewById(R.id.tvSectionCount);
        titleView = (TextView) convertView.findViewById(R.id.tvSectionTitle);

        // With whichCome "01" and whichCome_en "08", the first two words form the count and the
        // rest the title, so "Unit 1 Numbers" shows "Unit 1" and "Numbers ". A one-word title
        // makes title[1] throw, which is caught and printed, leaving the layout's count text.
        if (Const.whichCome.equals("01")) {
            if(Const.whichCome_en.equals("08")) {
                try {
                    countView.setText(title[0] + " " + title[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String getMyOptionTitle = "";
                for (int j = 2; j < title.length; j++) {
                    getMyOptionTitle = getMyOptionTitle + title[j] + " ";
                }
                titleView.setText(getMyOptionTitle);
            }else{
                // Under whichCome "01" with any other whichCome_en, only the first word is shown
                // and the count is removed.
                countView.setVisibility(View.GONE);
                titleView.setText(title[0]);
            }
        } else if(index <=0){
            // With no inner space, the whole title goes in titleView. The count is GONE for
            // whichCome "07", giving back its width, and INVISIBLE otherwise, keeping its space.
            countView.setVisibility(Const.whichCome.equals("07") ? View.GONE : View.INVISIBLE);
            titleView.setText(sections.get(position).getTitle());
        } else if (index > 0) {  //有空格
            // The count gets the text before the first space and the title the rest, space
            // included: "Unit 1 Numbers" gives "Unit" and " 1 Numbers".
            countView.setVisibility(View.VISIBLE);
            countView.setText(sections.get(position).getTitle().substring(0, index));
            titleView.setText(sections.get(position).getTitle().substring(index, strLength));
        } else if (index > 0) {
            countView.setText(sections.get(position).getTitle().substring(0, index));
            titleView.setText(sections.get(position).getTitle().substring(index, strLength));
        }

        // The kaodian source overrides every branch above, showing the whole title with no count.
        if (Const.CURRENT_SOURCE == Const.SOURCE_KAODIAN) {
            countView.setVisibility(View.GONE);
            titleView.setText(sections.get(position).getTitle());
        }

        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.drawable.jie_press);
        } else {
            convertView.setBackgroundResource(R.drawable.jie_normal);
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
