/*
 * Lays out a ListView as a run of sections, each one header row, its item rows and an optional
 * footer row, and maps flat positions back to a section and an index by walking the sections in
 * order. Subclasses give only the section count, the item count per section and whether a footer
 * is shown. getCount, getItemViewType and the two lookup methods all use the same size per
 * section, so the section data must not change between those calls.
 */
package com.garmetor.wristband.app.ui.sport.adapter;

import android.widget.BaseAdapter;

/**
 * 分组的ListView适配器：每组一个头部(类型 0)，然后是组内的项(类型 1)，可选一个尾部(类型 2)
 */
public abstract class ListViewSectionedAdapter extends BaseAdapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    protected abstract int getSectionCount();

    protected abstract int getItemCountInSection(int section);

    protected boolean hasFooterInSection(int section) {
        return false;
    }

    private int getSectionSize(int section) {
        // Example: 2 items with a footer give 1 + 2 + 1 = 4 rows; 1 item without a footer gives 2.
        return 1 + getItemCountInSection(section) + (hasFooterInSection(section) ? 1 : 0);
    }

    @Override
    public int getCount() {
        int count = 0;
        int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            count += getSectionSize(i);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // With a section of 2 items plus a footer, then a section of 1 item and no footer,
        // positions 0 to 5 map to index -1, 0, 1, 2, -1, 0, so position 3 is the footer and
        // positions 0 and 4 are headers.
        int index = positionToSectionIndex(position);
        if (index == -1) {
            return TYPE_HEADER;
        }
        // The index equals the item count only on a footer row, since without a footer the last
        // item's index is count minus 1.
        if (index == getItemCountInSection(positionToSection(position))) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * @return position 所在的组，越界时为 -1
     */
    public int positionToSection(int position) {
        int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            int size = getSectionSize(i);
            if (position < size) {
                return i;
            }
            // Subtracting each section's size turns the position into an offset inside the next
            // section.
            position -= size;
        }
        return -1;
    }

    /**
     * @return position 在组内的序号：头部为 -1，组内的项从 0 开始，尾部为组内项数
     */
    public int positionToSectionIndex(int position) {
        int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            int size = getSectionSize(i);
            if (position < size) {
                // Subtracting 1 skips the header, so the header maps to -1 and the first item maps
                // to 0.
                return position - 1;
            }
            position -= size;
        }
        return -1;
    }
}
