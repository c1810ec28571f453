/*
 * Holds one reminder option: display text, an int value and a selection flag. Each two-argument
 * constructor sets either the value or the flag and leaves the other at its default of 0 or false.
 */
package cn.cyvelor.birthday.module;

public class ReminderDate {
    public int value;
    public String content;
    public boolean select;

    public String getContent() {
        return content;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public ReminderDate(String content, int value) {
        this.content = content;
        this.value = value;
    }

    public ReminderDate(String content, boolean select) {
        this.content = content;
        this.select = select;
    }

    public ReminderDate() {
    }
}
