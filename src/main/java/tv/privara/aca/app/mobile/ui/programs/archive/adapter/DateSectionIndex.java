/*
 * Splits a program list into day sections by counting programs per start date and keeping dates in
 * first-seen order, so a section number maps to a date. For example, starts on the 1st, 1st and
 * 2nd give the dates [1st, 2nd] with counts 2 and 1.
 */
package tv.privara.aca.app.mobile.ui.programs.archive.adapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.joda.time.LocalDate;

import tv.privara.aca.api.model.ProgramModel;

public class DateSectionIndex {
    private LinkedHashMap<LocalDate, Integer> countsByDate = new LinkedHashMap<LocalDate, Integer>();
    private List<LocalDate> dates = new ArrayList<LocalDate>();

    public int getDayCount() {
        return dates.size();
    }

    public int getCountForDay(int day) {
        LocalDate date = getDate(day);
        Integer count = countsByDate.get(date);
        if (count != null)
            return count;

        return 0;
    }

    public void build(List<ProgramModel> programs) {
        countsByDate.clear();
        dates.clear();
        for (ProgramModel program : programs) {
            // Converts the start time to a local calendar date in the default zone.
            LocalDate date = new LocalDate(program.startTime);
            Integer count = countsByDate.get(date);
            // Only the first program of a date adds a section; later ones with the same date only
            // raise its count, even when they are not next to each other in the list.
            if (count == null)
                dates.add(date);
            countsByDate.put(date, count == null ? 1 : count + 1);
        }
    }

    public LocalDate getDate(int day) {
        if (day >= 0 && day < getDayCount())
            return dates.get(day);

        // An out-of-range section gives null, and getCountForDay then finds no entry and returns
        // 0.
        return null;
    }
}
