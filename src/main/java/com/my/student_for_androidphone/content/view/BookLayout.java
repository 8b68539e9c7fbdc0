/*
 * Builds one book tile. It inflates the booklayout resource and fills three text views from a
 * BookDto: the two parts of the split book name and the textbook type. It then picks the tile
 * background and the type text colour from the stage held in Const and from the course ID. The
 * inflated view is added as this layout's only child, and getBookDto hands the same DTO back to
 * callers holding the tile.
 */
package com.my.student_for_androidphone.content.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.student_for_androidphone.content.R;
import com.my.student_for_androidphone.content.dto.BookDto;
import com.my.student_for_androidphone.content.util.Const;

public class BookLayout extends RelativeLayout  {

    private Context context;
    private BookDto bookDto;
    private TextView tvNianji;
    private TextView tvBanbenCount;
    private TextView tvBanben;

    private LayoutInflater inflater;
    private LinearLayout rlBook;

    /**
     * Leaves every field null and adds no child, so a tile made this way is empty and getBookDto
     * returns null.
     */
    public BookLayout(Context context) {
        super(context);
    }

    public BookLayout(Context context, BookDto bookDto) {
        super(context);
        this.context = context;
        this.bookDto = bookDto;
        inflater = LayoutInflater.from(this.context);
        // Inflating with a null root means the layout parameters on the resource's root element
        // are not applied; the view gets this RelativeLayout's default parameters when addView
        // attaches it at the end.
        View view = inflater.inflate(R.layout.booklayout, null);
        String bookName = bookDto.getBookName2();
        // Splits on single spaces; the name needs at least two parts or nameParts[1] throws. Example:
        // "A B" puts "A" in tvNianji and "B" in tvBanbenCount.
        String[] nameParts = bookName.split("[ ]");
        rlBook = (LinearLayout) view.findViewById(R.id.rlBook);
        tvNianji = (TextView) view.findViewById(R.id.tvNianji);
        tvNianji.setText(nameParts[0]);
        tvBanbenCount = (TextView) view.findViewById(R.id.tvBanbenCount);
        tvBanbenCount.setText(nameParts[1]);
        tvBanben = (TextView) view.findViewById(R.id.tvBanben);
        tvBanben.setText(bookDto.getJiaocai_type());
        String couID = bookDto.getCourseID();

        // The outer test chooses a drawable set by Const.CURRENT_XUEDUAN ("2" or "3") and the
        // inner test chooses the course within it; any other stage or course ID keeps the default
        // background and text colour. Both values must be non-null, since equals is called on
        // them. Example: stage "3" with course "03" gives the gp background and type text in
        // rgb(111, 43, 19).
        if (Const.CURRENT_XUEDUAN.equals("2")){
            if (couID.equals("02")) {
                rlBook.setBackgroundResource(R.drawable.cm);
                tvBanben.setTextColor(Color.rgb(255, 255, 255));
            } else if (couID.equals("03")){
                rlBook.setBackgroundResource(R.drawable.cp);
                tvBanben.setTextColor(Color.rgb(111, 43, 19));
            }else if (couID.equals("04")){
                rlBook.setBackgroundResource(R.drawable.cc);
                tvBanben.setTextColor(Color.rgb(53, 117, 100));
            }else if (couID.equals("05")){
                rlBook.setBackgroundResource(R.drawable.cb);
                tvBanben.setTextColor(Color.rgb(100, 114, 0));
            }else if (couID.equals("01")){
                rlBook.setBackgroundResource(R.drawable.ce);
                tvBanben.setTextColor(Color.rgb(0, 0, 0));
            }else if (couID.equals("06")){
                rlBook.setBackgroundResource(R.drawable.ckx);
                tvBanben.setTextColor(Color.rgb(0, 0, 0));
            }
        } else if (Const.CURRENT_XUEDUAN.equals("3")){
            if (couID.equals("02")){
                rlBook.setBackgroundResource(R.drawable.gm);
                tvBanben.setTextColor(Color.rgb(255, 255, 255));
            } else if (couID.equals("03")){
                rlBook.setBackgroundResource(R.drawable.gp);
                tvBanben.setTextColor(Color.rgb(111, 43, 19));
            }else if (couID.equals("04")){
                rlBook.setBackgroundResource(R.drawable.gc);
                tvBanben.setTextColor(Color.rgb(53, 117, 100));
            }else if (couID.equals("05")){
                rlBook.setBackgroundResource(R.drawable.gb);
                tvBanben.setTextColor(Color.rgb(100, 114, 0));
            }else if (couID.equals("01")){
                rlBook.setBackgroundResource(R.drawable.ge);
                tvBanben.setTextColor(Color.rgb(0, 0, 0));
            }
        }
        this.addView(view);
    }

    /**
     * Returns the DTO passed to the two-argument constructor, for callers that need the data
     * behind a tile.
     */
    public BookDto getBookDto(){
        return bookDto;
    }


}
