/*
 * Renders one chapter as a header row above a grid of sections fed by a SectionAdapter. In some
 * modes the header shows a leading count part split off the title. Each instance keeps a click
 * state that opens and shuts the grid. It also shares a list of all chapter layouts, so opening
 * one collapses the rest. onClick runs collapseOthers and then advanceState, and
 * setCharpterLinearLayoutArrayList must be called before the first click.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.adapter.SectionAdapter;
import com.my.student_for_androidphone.content.dto.CharpterData;
import com.my.student_for_androidphone.content.dto.SectionData;
import com.my.student_for_androidphone.content.util.Const;

import java.util.ArrayList;

public class CharpterLinearLayout extends LinearLayout implements View.OnClickListener {

	private Context context;

	private CharpterData charpterData;

	private ArrayList<SectionData> sectionDataList;

	private LinearLayout mllCharpterName;
	private MyGridView gridSection;
	private TextView tvCharpterTitle;
	private TextView tvCharpterCount;

	/**
	 * Column count for the section grid, chosen in the constructor from Const.whichCome and the
	 * title.
	 */
	private int gridNum = 2;
	
	private String value;
	
	/**
	 * Header state: 0 is collapsed with the normal header, 1 is expanded with the pressed header,
	 * 2 is collapsed with the pressed header.
	 */
	private int clickflag = 0;
	
	private ArrayList<CharpterLinearLayout> charpterLinearLayoutArrayList;

	public CharpterLinearLayout(Context context, CharpterData charpterData) {
		super(context);
		this.context = context;
		this.charpterData = charpterData;
		this.value = charpterData.getValue();
		Log.i("CharLLayout>>>>", "value="+charpterData.getValue());
		sectionDataList = charpterData.getSectionDataList();

		View view =  LayoutInflater.from(context).inflate(R.layout.list_charpter_item, null);
		mllCharpterName = (LinearLayout) view.findViewById(R.id.llCharpterName);
		tvCharpterTitle = (TextView) view.findViewById(R.id.tvCharpterTitle);
		tvCharpterCount = (TextView) view.findViewById(R.id.tvCharpterCount);
		gridSection = (MyGridView) view.findViewById(R.id.gridSection);

		// Index of the first space in the title, used only in the last branch below; -1 when there
		// is none.
		int count = charpterData.getTitle().indexOf(" ");
		int last = charpterData.getTitle().length();

		// Modes "01" and "07" show the whole title and hide the count view. Only mode "01" with
		// whichCome_en "09" varies the column count: the two titles it checks get 4 and 3 columns,
		// and any other title gets 2.
		if (Const.whichCome.equals("01")){
			if (Const.whichCome_en.equals("09")) {
				tvCharpterCount.setVisibility(View.GONE);
				String str = charpterData.getTitle();
				tvCharpterTitle.setText(str);
				if ("词  汇".equals(str)){
					gridNum = 4;
				}else if ("语  法".equals(str)){
					gridNum = 3;
				}else {
					gridNum = 2;
				}
			}else {
				gridNum = 2;
				tvCharpterCount.setVisibility(View.GONE);
				tvCharpterTitle.setText(charpterData.getTitle());
			}
		}else if (Const.whichCome.equals("07")){
			gridNum = 2;
			tvCharpterCount.setVisibility(View.GONE);
			tvCharpterTitle.setText(charpterData.getTitle());
		}else {
			// A title with no space, or one starting with a space, goes whole into the title view,
			// and the count view keeps its default visibility. Otherwise the title splits at the
			// first space: "Unit1 Intro" gives "Unit1" as the count and " Intro" as the title,
			// with the leading space kept.
			if (count <=0 ){
				tvCharpterTitle.setText(charpterData.getTitle());
			}else {
				gridNum = 2;
				tvCharpterCount.setVisibility(View.VISIBLE);
				tvCharpterCount.setText(charpterData.getTitle().substring(0,count));
				tvCharpterTitle.setText(charpterData.getTitle().substring(count,last));
			}
		}

		SectionAdapter sectionAdapter = new SectionAdapter(this.context, sectionDataList);
		gridSection.setAdapter(sectionAdapter);
		gridSection.setNumColumns(gridNum);

		this.addView(view);

	}

	
	public void refreshView()
	{
     
		switch (clickflag) {
	      case 0:
	    	  gridSection.setVisibility(View.GONE);
	    	  mllCharpterName.setBackgroundResource(R.drawable.zhang_normal);
	    	
	          break;
	      case 1:
	    	  gridSection.setVisibility(View.VISIBLE);
			  // A new adapter is set on each expand, so the grid rebinds to the current section
			  // list.
			  SectionAdapter sectionAdapter = new SectionAdapter(context, sectionDataList);
			  gridSection.setAdapter(sectionAdapter);
	    	  mllCharpterName.setBackgroundResource(R.drawable.zhang_press);
	    	
	       	  break;
	      case 2:
	    	  gridSection.setVisibility(View.GONE);
	    	  mllCharpterName.setBackgroundResource(R.drawable.zhang_press);
	    	
		      break;
		   
		      default:
		      break; 
		   }
	}
	
	
public void advanceState()
	{
     
		// Goes from 0 to 1 and then alternates between 1 and 2, so after the first click the
		// chapter toggles open and closed while its header stays pressed; any other value stays as
		// it is and is only redrawn.
		switch (clickflag) {
	      case 0:
	    	  
	    	  clickflag = 1;
	    	
	          break;
	      case 1:
	      	clickflag = 2;
	    	
	       	  break;
	      case 2:
	    	  clickflag = 1;
	    	
		      break;
		   
		      default:
		      break; 
		   }
		refreshView();
		
	}


	public void setClickflag(int i)
	{
		clickflag = i;
		
		refreshView();
		
	}
	
	public void setCharpterLinearLayoutArrayList(ArrayList<CharpterLinearLayout> arraylist)
	{
		
		charpterLinearLayoutArrayList = arraylist;
		
		
	}
	
	/**
	 * Resets to state 0 each chapter in the shared list whose value field is not == this one's;
	 * this chapter is skipped because its own value is identical. The list must be set first or
	 * the loop throws NullPointerException.
	 */
	public void collapseOthers()
	{
		
		for (int i=0;i<charpterLinearLayoutArrayList.size();i++)
		{
            if (!( charpterLinearLayoutArrayList.get(i).value == value))
            {
             	charpterLinearLayoutArrayList.get(i).setClickflag(0);
            	
            }
            
       	
       	
		}	
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llCharpterName:
			collapseOthers();
			advanceState();
			break;
		default:
			break;
		}
	}

public MyGridView getMyGridView()
{
	
	return gridSection;
	
}


public LinearLayout getCharacterView()
{
	return mllCharpterName;
	
}



/**
 * Only stores the number; the grid's column count is applied in the constructor alone, so a later
 * call does not change the grid on screen.
 */
public void setGridNum(int num)
{
	gridNum = num;
}



public  ArrayList<SectionData> getSectionDataArrayList()
{
	
	return sectionDataList;
	
	
}


/**
 * Returns the same header row as getCharacterView.
 */
public LinearLayout getMllCharpterName()
{
	return mllCharpterName;
	
	
}

}
