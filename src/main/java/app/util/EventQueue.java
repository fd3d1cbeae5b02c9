/*
 * Holds two static FIFO buffers, one of QueuedEvent and one of strings, each guarded by
 * synchronizing on its own list. Producers append with a size cap, and drainEvents moves all
 * queued events out at once.
 */
package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class EventQueue {
   public static final LinkedList<QueuedEvent> events;
   public static final LinkedList<String> stringQueue;

   static {
      events = new LinkedList();
      stringQueue = new LinkedList();
   }


   public static int drainEvents(final ArrayList<QueuedEvent> target) {
      LinkedList<QueuedEvent> lock = events;
      synchronized (lock) {
         // Size is read under the same lock, so the returned count equals the number of events
         // moved into target.
         int size = events.size();
         target.addAll(events);
         events.clear();
         return size;
      }
   }

   public static void enqueueEvent(final QueuedEvent event) {
      LinkedList<QueuedEvent> lock = events;
      synchronized (lock) {
         // The oldest event is dropped only when more than 300 are held, so the queue settles at
         // 301 entries.
         if (events.size() > 300) {
            events.poll();
         }

         events.add(event);
      }
   }

   public static void enqueueStrings(final String[] values) {
      LinkedList<String> lock = stringQueue;
      synchronized (lock) {
         // Drops at most one oldest string per call, however many values are then appended.
         if (stringQueue.size() > 300) {
            stringQueue.poll();
         }

         stringQueue.addAll(Arrays.asList(values));
      }
   }

}
