/*
 * Turns a list of ListItem elements into category rows that show a name, an optional arrow and a
 * selected or normal look. The row at selectedIndex gets the select background, arrow and text
 * color, and every other row gets the normal ones. Row 0's background is a copy of the drawable
 * with corners rounded by roundBitmap; other rows use the resource directly.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.shring.R;

import java.util.List;

// 声音分类列表适配器
public class SoundCategoryAdapter extends BaseAdapter {
    private List items;
    private Context context;
    /**
     * -1 means no row is selected; an index past the end likewise highlights none.
     */
    private int selectedIndex = -1;
    private boolean showArrow = true;

    /**
     * Draws an opaque rounded rectangle the size of the bitmap, then draws the source with SRC_IN
     * so only pixels inside the shape remain and the corners become transparent. With pixels 8,
     * each corner of a 100x40 bitmap is cut on an 8-pixel radius.
     */
    public static Bitmap roundBitmap(Bitmap bitmap, int pixels) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        // Only this color's full alpha matters, because SRC_IN keeps the source's colors where the
        // mask is opaque.
        int color = 0xFF424242;
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    private BitmapDrawable loadRoundedDrawable(int id) {
        // The resource must be a BitmapDrawable for this cast. A new rounded bitmap is made on
        // each call, which means on every getView of row 0.
        BitmapDrawable normalImg = (BitmapDrawable) context.getResources().getDrawable(id);
        Bitmap orgBitmap = normalImg.getBitmap();
        int px = DensityConvertUtil.dipToPx(4.0f, DensityUtil.getDensity(context));
        Bitmap bitmap = roundBitmap(orgBitmap, px);
        return new BitmapDrawable(bitmap);
    }

    // 构造函数
    public SoundCategoryAdapter(Context context, List items) {
        this(context, items, true);
    }

    public SoundCategoryAdapter(Context context, List items, boolean showArrow) {
        this.items = items;
        this.context = context;
        this.showArrow = showArrow;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SoundCategoryHolder holder;
        // Recycled rows reuse their holder from the tag, so every branch below resets background,
        // arrow image and text color.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.soundcategory_item, null);
            holder = new SoundCategoryHolder(this);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.sound_category_arrow);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.sound_category_layout);
            holder.nameText = (TextView) convertView.findViewById(R.id.sound_category_name);
            convertView.setTag(holder);
        } else {
            holder = (SoundCategoryHolder) convertView.getTag();
        }

        ListItem soundCategory = (ListItem) items.get(position);
        // A null element leaves the recycled row's previous name in place.
        if (soundCategory != null) {

            // 设置名称显示
            String name = soundCategory.getName();
            holder.nameText.setText(name);
        }

        // 更新显示箭头图标
        if (showArrow)
            holder.arrowView.setVisibility(View.VISIBLE);
        else
            holder.arrowView.setVisibility(View.GONE);

        // 设置选中效果
        if (position == selectedIndex) {
            // Only row 0 gets rounded corners, with a 4 dp radius converted to pixels.
            if (position == 0) {
                BitmapDrawable drawable = loadRoundedDrawable(R.drawable.sound_cat_select);
                holder.layout.setBackgroundDrawable(drawable);
            } else {
                holder.layout.setBackgroundResource(R.drawable.sound_cat_select);
            }
            holder.arrowView.setImageResource(R.drawable.sound_cat_arrow_select);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.province_select));
        } else {
            if (position == 0) {
                BitmapDrawable drawable = loadRoundedDrawable(R.drawable.sound_cat_normal);
                holder.layout.setBackgroundDrawable(drawable);
            } else {
                holder.layout.setBackgroundResource(R.drawable.sound_cat_normal);
            }
            holder.arrowView.setImageResource(R.drawable.sound_cat_arrow_normal);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.province_normal));
        }
        return convertView;
    }
}
