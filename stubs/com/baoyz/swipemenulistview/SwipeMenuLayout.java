package com.baoyz.swipemenulistview;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Part of the SwipeMenuListView stand-in (com.baoyz.swipemenulistview, not served by the
 * registry): one list row, the adapter's view on top of its menu. Sliding the row's view left by
 * the menu's width uncovers the menu at the row's right edge; tapping a menu item reports it to
 * the list.
 */
class SwipeMenuLayout extends FrameLayout {

    private final SwipeMenuListView listView;
    private final SwipeMenu menu;
    private final LinearLayout menuView;
    private View contentView;
    private int position;
    private int menuWidth;
    private boolean open;

    SwipeMenuLayout(SwipeMenuListView listView, SwipeMenu menu) {
        super(listView.getContext());
        this.listView = listView;
        this.menu = menu;
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView button = new ImageView(getContext());
            button.setScaleType(ImageView.ScaleType.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                button.setImageResource(item.getIcon());
            }
            final int index = i;
            button.setOnClickListener(v -> this.listView.onMenuItemClick(this, index));
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        menuView.setVisibility(INVISIBLE);
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.END));
    }

    /** Puts the adapter's row view on top of the menu, in place of the previous one. */
    void setContentView(View content) {
        if (contentView != content) {
            if (contentView != null) {
                removeView(contentView);
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            ViewGroup.LayoutParams params = content.getLayoutParams();
            int height = params != null && params.height != ViewGroup.LayoutParams.MATCH_PARENT
                    ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            contentView = content;
        }
        open = false;
        setOffset(0);
    }

    View getContentView() {
        return contentView;
    }

    SwipeMenu getMenu() {
        return menu;
    }

    int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    int getMenuWidth() {
        return menuWidth;
    }

    /** How far the row view is slid to the left, from 0 (closed) to the menu's width (open). */
    float getOffset() {
        return contentView == null ? 0 : -contentView.getTranslationX();
    }

    /** Follows a drag: slides the row view without deciding whether the menu stays open. */
    void setOffset(float offset) {
        if (contentView != null) {
            contentView.animate().cancel();
            contentView.setTranslationX(-Math.max(0, Math.min(menuWidth, offset)));
        }
        menuView.setVisibility(getOffset() > 0 ? VISIBLE : INVISIBLE);
    }

    boolean isOpen() {
        return open;
    }

    /** Slides the row fully open or closed. */
    void settle(boolean open) {
        this.open = open;
        if (contentView == null) {
            return;
        }
        menuView.setVisibility(VISIBLE);
        contentView.animate().translationX(open ? -menuWidth : 0).setDuration(150)
                .withEndAction(() -> menuView.setVisibility(open ? VISIBLE : INVISIBLE));
    }

    /** Whether x (in the row's coordinates) falls on the uncovered menu. */
    boolean isOnMenu(float x) {
        return open && x >= getWidth() - menuWidth;
    }
}
