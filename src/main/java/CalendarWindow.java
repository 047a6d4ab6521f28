import java.util.Calendar;

class CalendarWindow {
   
   private Calendar start;
   private Calendar end;
   private int weekday;

      public CalendarWindow(Calendar aStart, Calendar aEnd, int aWeekday) {
         super();

         start=aStart;
         end=aEnd;
         weekday=aWeekday;
      }

   public boolean isWithin(Calendar date, int weekday) {
      return (this.weekday==weekday) && !(date.after(end) || date.before(start));
   }
}
