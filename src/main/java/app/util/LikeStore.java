/*
 * Two independent sets in one shared instance, held only in memory, so both are empty again after
 * the process restarts; each add or remove pair is an alias.
 */
package app.util;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The items this user liked or favored in this process, by group id. */
public class LikeStore {

    private static final LikeStore INSTANCE = new LikeStore();

    /**
     * Each single call is synchronized, but a check followed by an add is two steps, not one.
     */
    private final Set<Long> liked = Collections.synchronizedSet(new HashSet<Long>());
    private final Set<Long> favored = Collections.synchronizedSet(new HashSet<Long>());

    public static LikeStore getInstance() {
        return INSTANCE;
    }

    public boolean isLiked(long groupId) {
        return liked.contains(groupId);
    }

    public boolean isFavored(long groupId) {
        return favored.contains(groupId);
    }

    public void like(long groupId) {
        // Adding an id already held, or removing an absent one, leaves the set unchanged.
        liked.add(groupId);
    }

    public void addLike(long groupId) {
        like(groupId);
    }

    public void unlike(long groupId) {
        liked.remove(groupId);
    }

    public void removeLike(long groupId) {
        unlike(groupId);
    }

    public void favor(long groupId) {
        favored.add(groupId);
    }

    public void addFavor(long groupId) {
        favor(groupId);
    }

    public void unfavor(long groupId) {
        favored.remove(groupId);
    }

    public void removeFavor(long groupId) {
        unfavor(groupId);
    }
}
