/*
 * Renders practice items, each with a question page in a WebView and three buttons. The buttons
 * reveal the answer, the analysis page or a list of related videos in the area below the question.
 * getView binds the item's number and question URL, hides all three reveal areas, then installs
 * click listeners that capture the row position and holder. Each listener shows its own area and
 * hides the other two. Tapping a video opens GuoZiJianVideoActivity with that video's name and
 * cc_id.
 */
package com.my.student_for_androidphone.content.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.activity.GuoZiJian.GuoZiJianVideoActivity;
import com.my.student_for_androidphone.content.dto.Renwu_sos;

import java.util.List;

public class PackageAdapter extends BaseAdapter {

    /**
     * Looks up every child of a package_item row once and turns on zooming for both WebViews, so
     * recycled rows skip the lookups and keep those settings.
     */
    public class ViewHolder {
        public final View rootView;
        public final WebView topicWebView;
        public final RadioButton answerButton;
        public final RadioButton analysisButton;
        public final RadioButton thinkButton;
        public final RadioButton videoButton;
        public final RadioGroup optionGroup;
        public final TextView answerText;
        public final TextView numberText;
        public final WebView analysisWebView;
        public final ListView videoList;

        public ViewHolder(View rootView) {
            this.topicWebView = (WebView) rootView
                    .findViewById(R.id.package_item_webview);
            this.topicWebView.getSettings().setSupportZoom(true); // 可缩放
            this.topicWebView.getSettings().setBuiltInZoomControls(true); // 启用内置缩放控件
            this.answerButton = (RadioButton) rootView
                    .findViewById(R.id.package_rb_answer);
            this.analysisButton = (RadioButton) rootView
                    .findViewById(R.id.package_rb_jiexi);
            this.thinkButton = (RadioButton) rootView
                    .findViewById(R.id.package_rb_silu);
            this.videoButton = (RadioButton) rootView
                    .findViewById(R.id.package_rb_shipin);
            this.optionGroup = (RadioGroup) rootView
                    .findViewById(R.id.package_rg);
            this.answerText = (TextView) rootView
                    .findViewById(R.id.package_text_answer);
            this.numberText = (TextView) rootView
                    .findViewById(R.id.package_item_num);
            this.analysisWebView = (WebView) rootView
                    .findViewById(R.id.package_webview_jiexi);
            this.analysisWebView.getSettings().setSupportZoom(true);
            this.analysisWebView.getSettings().setBuiltInZoomControls(true);
            this.videoList = (ListView) rootView
                    .findViewById(R.id.package_listview_video);
            this.rootView = rootView;
        }
    }

    private Context context;
    private List<Renwu_sos> items;
    private LayoutInflater inflater;

    public PackageAdapter(Context context, List<Renwu_sos> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // holder and current always point at the same ViewHolder; current exists because the
        // anonymous listeners below can capture only a final variable.
        ViewHolder holder = null;
        final ViewHolder current;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.package_item, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            current = holder;
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row's analysis WebView is cleared with an empty HTML document, with
            // caching off, so the previous item's answer or analysis page is no longer loaded
            // there.
            holder.analysisWebView.getSettings().setCacheMode(
                    WebSettings.LOAD_NO_CACHE);
            holder.analysisWebView.loadDataWithBaseURL(null, "", "text/html",
                    "utf-8", null);
            current = holder;
        }
        // All three reveal areas start hidden on every bind, so a recycled row never opens showing
        // another item's answer, analysis or videos.
        current.answerText.setVisibility(View.GONE);
        current.analysisWebView.setVisibility(View.GONE);
        current.videoList.setVisibility(View.GONE);

        // Each button's visibility depends only on whether its field is null. The answer button
        // follows getAnswer(), the analysis button follows getHtml_jiexi(), and the video button
        // follows getList_video(). An empty video list still shows the button.
        holder.answerButton
                .setVisibility(this.items.get(position).getAnswer() == null ? View.GONE
                        : View.VISIBLE);
        holder.analysisButton
                .setVisibility(this.items.get(position).getHtml_jiexi() == null ? View.GONE
                        : View.VISIBLE);
        holder.videoButton
                .setVisibility(this.items.get(position).getList_video() == null ? View.GONE
                        : View.VISIBLE);
        holder.numberText.setText(this.items.get(position).getNum());
        // The question is loaded by URL on every bind, replacing whatever page the recycled
        // WebView held.
        holder.topicWebView.loadUrl(this.items.get(position).getHtml_topic());

        // Listeners are replaced on each bind, so a click always reads the item at the row's
        // current position.
        holder.answerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Prefers the answer page. When getHtml_answer is non-empty, non-null and not the
                // literal text "null", it loads into the analysis WebView. Otherwise the plain
                // answer text is shown, falling back to getAnswer_tiankong when getAnswer is
                // empty, null or "null".
                if (!"".equals(items.get(position).getHtml_answer()) && items.get(position).getHtml_answer() != null && !"null".equals(items.get(position).getHtml_answer())) {
                    current.analysisWebView.loadUrl(items.get(position).getHtml_answer());
                    current.answerText.setVisibility(View.GONE);
                    current.analysisWebView.setVisibility(View.VISIBLE);
                } else {
                    if (!"".equals(items.get(position).getAnswer()) && items.get(position).getAnswer() != null && !"null".equals(items.get(position).getAnswer())) {
                        current.answerText.setText(items.get(position)
                                .getAnswer());
                    } else {
                        current.answerText.setText(items.get(position).getAnswer_tiankong());
                    }
                    current.answerText.setVisibility(View.VISIBLE);
                    current.analysisWebView.setVisibility(View.GONE);
                }
                // Hidden in both branches so that only one reveal area is open at a time.
                current.videoList.setVisibility(View.GONE);
            }
        });

        holder.analysisButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Answer and analysis pages share analysisWebView, so this replaces any answer
                // page loaded there.
                current.analysisWebView.loadUrl(items.get(position)
                        .getHtml_jiexi());
                current.answerText.setVisibility(View.GONE);
                current.analysisWebView.setVisibility(View.VISIBLE);
                current.videoList.setVisibility(View.GONE);
            }
        });

        holder.videoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A new adapter is built on each tap from the item's video list; the button is
                // hidden when that list is null, so a tap here always has a list to show.
                PackageVideoAdapter adapter = new PackageVideoAdapter(context,
                        items.get(position).getList_video());
                current.videoList.setAdapter(adapter);
                current.videoList
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position1, long id) {
                                // position is the outer row index and position1 the tapped video,
                                // so the extras come from that item's video at that index;
                                // buttonToGone and changeTitle are always sent as true.
                                Intent guozijianIntent = new Intent(context, GuoZiJianVideoActivity.class);
                                guozijianIntent.putExtra("name", items.get(position).getList_video().get(position1).getName());
                                guozijianIntent.putExtra("cc_id", items.get(position).getList_video().get(position1).getCc_id());
                                guozijianIntent.putExtra("buttonToGone", true);
                                guozijianIntent.putExtra("changeTitle", true);
                                context.startActivity(guozijianIntent);
                            }
                        });
                current.answerText.setVisibility(View.GONE);
                current.analysisWebView.setVisibility(View.GONE);
                current.videoList.setVisibility(View.VISIBLE);
            }
        });

        return convertView;
    }

}
