/*
 * Holds schedule values in plain fields without validation, so any int is accepted as recurrence,
 * day or weekMonth. toVector and loadFromVector share one four-slot layout, so a vector produced
 * here loads back into the same values.
 */
package nl.cyrofen.datamining.excerptcore;

import java.util.Calendar;
import java.util.Vector;

public class ScheduleImpl implements Schedule {
    /**
     * Stays -1 when the no-argument constructor is used, and no setter exists, so the id is fixed
     * at construction.
     */
    private int d_id = -1;

    private Calendar d_startDate;

    private int d_recurrence;

    private int d_day;

    private int d_weekMonth;

    public ScheduleImpl(int id) {
        d_id = id;
    }

    public ScheduleImpl() {
    }

    @Override
    public int getId() {
        return d_id;
    }

    @Override
    public Calendar getStartDate() {
        return d_startDate;
    }

    @Override
    public void setStartDate(Calendar newStartDate) {
        d_startDate = newStartDate;
    }

    @Override
    public int getRecurrence() {
        return d_recurrence;
    }

    @Override
    public void setRecurrence(int newRecurrence) {
        d_recurrence = newRecurrence;
    }

    @Override
    public int getDay() {
        return d_day;
    }

    @Override
    public void setDay(int newDay) {
        d_day = newDay;
    }

    @Override
    public int getWeekMonth() {
        return d_weekMonth;
    }

    @Override
    public void setWeekMonth(int newWeekMonth) {
        d_weekMonth = newWeekMonth;
    }

    @Override
    public boolean loadFromVector(Vector vec) throws Exception {
        // Slot 0 must hold a Calendar and slots 1 to 3 must hold Integers. Fewer than four
        // elements throw ArrayIndexOutOfBoundsException, a wrong type throws ClassCastException,
        // and a null Integer throws NullPointerException; otherwise the method returns true.
        setStartDate((Calendar) vec.get(0));
        setRecurrence(((Integer) vec.get(1)).intValue());
        setDay(((Integer) vec.get(2)).intValue());
        setWeekMonth(((Integer) vec.get(3)).intValue());
        return true;
    }

    @Override
    public Vector toVector() {
        Vector vec = new Vector();
        vec.add(0, getStartDate());
        vec.add(1, new Integer(getRecurrence()));
        vec.add(2, new Integer(getDay()));
        vec.add(3, new Integer(getWeekMonth()));
        return vec;
    }
}
