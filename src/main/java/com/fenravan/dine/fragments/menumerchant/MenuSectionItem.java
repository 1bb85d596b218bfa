/*
 * One row of the sectioned menu list, either a menu header or a section within a menu. Each row
 * copies the menu's id, name and date range, and carries the shade index and first position
 * computed by MerchantMenuFragment.
 */
package com.fenravan.dine.fragments.menumerchant;

import com.fenravan.dine.webservices.singleapp.SectionEntity;
import com.fenravan.dine.webservices.singleapp.SingleAppMerchantMenu;

import org.joda.time.DateTime;

public class MenuSectionItem {

    public boolean isHeader;

    private String menuId, menuName;
    private DateTime start, end;
    private SectionEntity section;
    /**
     * 0 or 1, alternating with each new menu header.
     */
    private int sectionManager;
    /**
     * i + j value recorded for the row's menu header when the list is built.
     */
    private int sectionFirstPosition;

    public MenuSectionItem(SingleAppMerchantMenu menu, SectionEntity merchantSection, boolean isHeader, int sectionManager, int sectionFirstPosition) {
        this.isHeader = isHeader;
        this.menuId = menu.getId();
        this.menuName = menu.getName();
        this.start = menu.getStartDate();
        this.end = menu.getEndDate();

        this.section = merchantSection;
        this.sectionManager = sectionManager;
        this.sectionFirstPosition = sectionFirstPosition;
    }

    /**
     * Used for header rows, which have no section.
     */
    public MenuSectionItem(SingleAppMerchantMenu menu, boolean isHeader, int sectionManager, int sectionFirstPosition) {
        this(menu, null, isHeader, sectionManager, sectionFirstPosition);
    }

    /**
     * Creates an empty section on first request, so header rows can be passed to code such as the
     * search filter that calls getSection() without checking for null.
     */
    public SectionEntity getSection() {
        if (section == null) {
            section = new SectionEntity();
        }
        return section;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public DateTime getStart() {
        return start;
    }

    public DateTime getEnd() {
        return end;
    }
}
