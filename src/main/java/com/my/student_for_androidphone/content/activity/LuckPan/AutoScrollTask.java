/*
 * Keeps the winners list creeping along: the constructor installs the records as the list's
 * adapter, a Timer thread calls run on each tick, and run only posts a message so the scroll
 * itself happens on the thread that built the handler.
 */
package com.my.student_for_androidphone.content.activity.LuckPan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.my.student_for_androidphone.content.adapter.LuckyScrollAdapter;
import com.my.student_for_androidphone.content.dto.LuckInfo;

import java.util.ArrayList;
import java.util.TimerTask;

class AutoScrollTask extends TimerTask { 
	
	private ListView listView;
    public AutoScrollTask(Context context,ListView listView,ArrayList<LuckInfo> luckRecords){ 
    	this.listView=listView;
        listView.setAdapter(new LuckyScrollAdapter(context,luckRecords));
    } 

    @Override 
    public void run() { 
        Message message = scrollHandler.obtainMessage(); 
        scrollHandler.sendMessage(message);
    } 

    private Handler scrollHandler= new Handler(){  
        @Override 
        public void handleMessage(Message msg) {
        	// Each tick scrolls 2 pixels; at the 20 ms period the activity uses, that is about 100
        	// pixels per second.
        	listView.smoothScrollBy(2, 0);
        } 
    };
}
