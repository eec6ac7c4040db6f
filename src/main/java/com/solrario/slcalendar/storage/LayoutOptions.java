package com.solrario.slcalendar.storage;

/**
 * Mutable set of layout values with no checks. Zero or negative sizes are stored exactly as given.
 */
public class LayoutOptions {

    private int width;
    private int height;
    private int padding;
    private int margin;
    private int spacing;
    private boolean showGrid;
    private boolean showLabels;
    private boolean compact;
    private boolean highlightWeekends;
    private int columns;

    /**
     * Sets the five size and spacing values to 0. columns and the four flags are not set here and
     * keep Java's defaults of 0 and false.
     */
    public LayoutOptions() {
        width = 0;
        height = 0;
        padding = 0;
        margin = 0;
        spacing = 0;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public int getPadding() {
        return padding;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getMargin() {
        return margin;
    }

    public void setHighlightWeekends(boolean highlightWeekends) {
        this.highlightWeekends = highlightWeekends;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getColumn() {
        return columns;
    }

    public void setColumn(int columns) {
        this.columns = columns;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public boolean isCompact() {
        return compact;
    }

    public boolean isHighlightWeekends() {
        return highlightWeekends;
    }
}
