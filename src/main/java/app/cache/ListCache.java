/*
 * Keeps one query's cached result list and merges refetched data into it. Values are reached
 * through ItemReflector, so a T is either a page wrapper holding items or a single item. put
 * appends pages as a source emits them. replaceAll stages a refetched list in pending, and refresh
 * then merges that list into cached, either by creation date and order value or by id. Reads pass
 * cached, the next-page token and the merged asset results to the Fetchable's buildResult.
 * QueryCache reads the stale flag and the expiry time to choose between serving this data and
 * refetching it.
 */
package app.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.tracker.legacy.model.beans.CatalogAssetResult;
import com.ralnoto.tracker.legacy.utils.AppLog;
import com.ralnoto.tracker.legacy.utils.DateUtils2;
import com.ralnoto.tracker.legacy.utils.SafeValues;

import app.item.reflect.ItemReflector;
import app.listeners.Predicate;
import app.net.links.LinkParser;
import app.net.links.LinkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ListCache<T> {

    /**
     * Raw refetched pages waiting to be merged by refresh; the iterator from pendingIterator
     * consumes them and can append further pages loaded from next links.
     */
    private List<T> pending = new ArrayList<>();
    /**
     * Flattened items served to readers; date-based merging inserts an update before the first
     * item it outranks, so this list is kept newest first.
     */
    private List<T> cached = new ArrayList<>();
    /**
     * Asset results taken from every stored page, combined by mergeResults on each read.
     */
    private List<CatalogAssetResult> assets = new ArrayList<>();
    /**
     * Set once from the first page as the larger of its size and the user limit, then raised by
     * one for each stored single item.
     */
    private int count = 0;
    /**
     * Href of the next link of the most recently stored value; mergeSorted treats null as meaning
     * the whole list is present, so unplaced updates may be appended.
     */
    private String nextToken = null;

    private volatile boolean stale = false;
    private final long maxAgeMillis;
    /**
     * Starts at construction time, so a new cache is not expired until maxAgeMillis has passed.
     */
    private volatile long lastUpdate = System.currentTimeMillis();

    ListCache(long maxAgeMillis) {
        this.maxAgeMillis = maxAgeMillis;
    }

    void markStale() {
        this.stale = true;
    }

    
    /**
     * Zeroing lastUpdate makes isExpired true at once without marking the cache stale, so
     * QueryCache.needsRefresh lets the data be refetched in place.
     */
    void expire() {
        this.lastUpdate = 0;
    }

    
    /**
     * Clears first so pages staged earlier are not merged twice; the only caller shown runs this
     * under the operation's lock.
     */
    void replaceAll(List<T> value) {
        pending.clear();
        pending.addAll(value);
    }
    
    /**
     * Example: a first page with 20 items and userLimit 50 sets count to 50, and later pages leave
     * it unchanged; a value without items is stored as one item.
     */
    synchronized void put(T value, int userLimit) {
        // Overwritten by every put, so after pages are stored in order this holds the last page's
        // next link.
        nextToken = LinkUtils.findHref(ItemReflector.getLinks(value), "next");

        if (ItemReflector.hasItems(value)) {
            List items = ItemReflector.getItems(value);
            if (items != null) {
                cached.addAll(items);

                if (count == 0) {
                    count = Math.max(items.size(), userLimit);
                }
            }

        } else {
            count++;

            cached.add(value);
        }

        addAsset(value);
    }
    
    /**
     * Adds value at the iterator position, which is the end of the list when the iterator is
     * exhausted; the update is removed from updates even when invalid, so the merge loop always
     * moves on.
     */
    boolean addPending(Object value, ListIterator listIterator, Iterator iterator) {
        boolean valid = ItemReflector.isValid(value);
        if (valid) {
            listIterator.add(value);
        }
        iterator.remove();
        return valid;
    }

    
    /**
     * Places value before the element the iterator last returned: previous steps back over it, add
     * inserts, and next steps over it again, so iteration resumes where it was. With a fresh
     * iterator there is no previous element, so value goes to the front.
     */
    boolean insertAfter(Object value, ListIterator listIterator, Iterator iterator) {

        boolean valid = ItemReflector.isValid(value);
        if (valid) {
            //set cursor position to existed in queue
            if (listIterator.hasPrevious()) {
                listIterator.previous();
            }
            listIterator.add(value);
            if (listIterator.hasNext()) {
                listIterator.next();
            }
        }
        iterator.remove();
        return valid;
    }
    
    /**
     * set and remove act on the element the iterator last returned, so the caller must have called
     * next; an invalid update deletes the cached entry.
     */
    boolean replaceAt(Object value, ListIterator list, Iterator iterator) {

        boolean valid = ItemReflector.isValid(value);
        if (valid) {
            list.set(value);

        } else {
            list.remove();
        }

        iterator.remove();
        return valid;
    }

    /**
     * Removes only the first match; a ClassCastException from a predicate written for another type
     * is logged and treated as no match.
     */
    boolean removeFirstMatch(@NonNull Predicate<T> predicate) {
        try {
            Iterator<T> iter = cached.iterator();
            while (iter.hasNext()) {
                if (predicate.apply(iter.next())) {
                    iter.remove();
                    return true;
                }
            }
        } catch (ClassCastException e) {
            AppLog.logException(e);
        }
        return false;
    }
    
    @NonNull
    List getAll(Fetchable operation) {
        Object value = operation.buildResult(cached, nextToken, mergeResults(assets));
        return value == null
               ? Collections.emptyList()
               : Collections.singletonList(value);
    }
    
    @NonNull
    List query(Fetchable operation, @NonNull String key, @Nullable List<String> ids) {
        // A non-empty cursor gets nothing from the cache.
        if (!TextUtils.isEmpty(key)) {
            return Collections.emptyList();
        }

        // With ids, every requested id must be cached, or the result is empty.
        if (!SafeValues.isCollectionEmpty(ids)) {
            return getByIds(operation, ids);
        }
        return findOrAll(operation, cached);
    }
    
    /**
     * Returns the greatest modification time by string comparison, or the empty starting value
     * when the list is empty or no item has a time; QueryCache uses it as the cursor for an
     * incremental refetch.
     */
    String maxKey() {
        String maxKey = "";
        if (!cached.isEmpty()) {
            for (T value : cached) {
                String creationTime = ItemReflector.getItemModificationTime(value);
                if (creationTime != null 
                    && creationTime.compareTo(maxKey) > 0) {

                    maxKey = creationTime;
                }
            }
        }
        return maxKey;
    }

    
    boolean isStale() {
        return stale;
    }

    /**
     * Example: with maxAgeMillis 60000, a cache touched 59999 ms ago is fresh, and one touched
     * 60000 ms ago is expired.
     */
    boolean isExpired() {
        return lastUpdate == 0 || System.currentTimeMillis() - lastUpdate >= maxAgeMillis;
    }

    /**
     * Returns true when nothing is pending. Any exception during the merge gives false, which the
     * caller turns into a stale mark.
     */
    boolean refresh(Fetchable operation) {
        try {
            if (!pending.isEmpty()) {
                Iterator updates = pendingIterator(operation);

                // needsSync picks the date-ordered merge when pending items expose a creation
                // time, and the id-based merge otherwise.
                if (needsSync(pending)) {
                    List<T> list = cached;
                    if (list == null) {
                        return false;
                    }
                    mergeSorted(list, updates);
                } else {
                    mergeAll(updates);
                }
            }
            return true;
        } catch (Exception e){
            AppLog.logException(e);
            return false;
        }
    }

    /**
     * The updates iterator's next does not advance, so each branch must consume the update through
     * replaceAt or insertAfter. Otherwise the same item would repeat. An update whose id matches a
     * cached item replaces it, and any other update goes to the front.
     */
    private void mergeAll(Iterator updates) {
        while (updates.hasNext()) {
            Object newItem = updates.next();

            boolean found = false;
            ListIterator<T> iter = cached.listIterator();
            while (iter.hasNext()) {
                T oldItem = iter.next();

                // A null id never matches, so that update is inserted.
                Object id1 = ItemReflector.getItemId(newItem);
                if (id1 != null && id1.equals(ItemReflector.getItemId(oldItem))) {
                    found = true;

                    replaceAt(newItem, iter, updates);
                    break;
                }
            }

            if (!found) {
                insertAfter(newItem, cached.listIterator(), updates);
            }
        }
    }

    /**
     * Each update is handled in one of three ways. If its id matches a cached item, it replaces
     * that item. If it has no parsable creation date, it is dropped. Otherwise insertByDate places
     * it by date. When insertByDate finds no slot on a list that has more pages, the loop stops
     * and leaves the remaining updates unmerged.
     */
    private synchronized void mergeSorted(List list, Iterator<T> updates) {
        boolean isFirstPage = nextToken == null;

        while (updates.hasNext()) {
            Object item = updates.next();
            // Null entries are removed so the non-advancing iterator can move past them.
            if (item == null) {
                updates.remove();
                continue;
            }

            Object id = ItemReflector.getItemId(item);
            if (id != null) {

                boolean done = replaceMatching(list, updates, item, id);
                if (done) {
                    continue;
                }
            }

            String creationTime = ItemReflector.getItemCreationTime(item);
            Date creationDate = creationTime != null 
                                ? DateUtils2.parseDateOrNull(creationTime) 
                                : null;

            if (creationDate == null) {
                // items without a creation date are dropped
                updates.remove();
                continue;

            } else {

                boolean keepGoing = insertByDate(list, isFirstPage, updates, item, creationDate);
                if (!keepGoing) {
                    break;
                }
            }
        }
    }

    // iterate sorted cached list over new items
    private boolean insertByDate(List list, boolean isFirstPage, Iterator updates, Object updateItem, @NonNull Date itemCreation) {
        // Scans cached from the start and inserts the update before the first item it outranks,
        // and returns true once placed. It returns false only when no slot exists and the list has
        // more pages.
        ListIterator<Object> iter = list.listIterator();
        
        while (iter.hasNext()) {
            Object cachedItem = iter.next();

            // When both items carry an order value, isAtOrAfter decides, and creation dates are
            // not consulted for this pair.
            if (bothHaveIds(updateItem, cachedItem)) {
                if (isAtOrAfter(updateItem, cachedItem)) {
                    insertAfter(updateItem, iter, updates);
                    return true;
                }
                //not at this point
                continue;
            }

            /* Check if update is after old item.
            * If it is, stop current iteration.
            * Otherwise proceed till the next iteration
            * */
            String cachedCreationTime = ItemReflector.getItemCreationTime(cachedItem);
            Date cachedCreationDate = cachedCreationTime != null 
                                      ? DateUtils2.parseDateOrNull(cachedCreationTime) 
                                      : null;

            // A cached item without a parsable date never triggers insertion.
            boolean insertNeeded = cachedCreationDate != null && itemCreation.after(cachedCreationDate);

            // Equal dates fall back to comparing ids; for example, update id "b" against cached id
            // "a" inserts the update first. A null cached date never equals, so it skips this
            // branch.
            if (itemCreation.equals(cachedCreationDate)) {
                insertNeeded = isNewerThan(updateItem, cachedItem);
            }

            if (!insertNeeded) {
                continue;
            }

            insertAfter(updateItem, iter, updates);
            return true;
        }

        // The iterator is exhausted here, so addPending appends the update at the end.
        if (isFirstPage) {
            // no place found: append to the end of the list
            addPending(updateItem, iter, updates);
            return true;
        }

        return false;
    }

    /**
     * Looks at the first pending value, or at the first item of that value's page. It returns true
     * when that item has a creation-time accessor, and also when the list or the page is empty.
     */
    private boolean needsSync(List<T> rawQueue) {
        boolean result = true;

        if (!SafeValues.isCollectionEmpty(rawQueue)) {
            Object firstItem = pending.get(0);
            if (ItemReflector.hasItems(firstItem)) {
                List pageItems = ItemReflector.getItems(firstItem);
                if (SafeValues.isCollectionEmpty(pageItems)) {
                    return true;
                } else {
                    firstItem = pageItems.get(0);
                }
            }

            Object dateMethod = ItemReflector.findCreationTimeMethod(firstItem);
            result = dateMethod != null;
        }
        return result;
    }

    /**
     * The caller ensures id is non-null. The first cached item with an equal id is replaced, or
     * removed if the update is invalid, and the update is consumed.
     */
    private boolean replaceMatching(List list, Iterator updates, Object item, Object id) {
        boolean isValid = ItemReflector.isValid(item);

        ListIterator<Object> iter = list.listIterator();
        while (iter.hasNext()) {
            Object matchingItem = iter.next();

            if (id.equals(ItemReflector.getItemId(matchingItem))) {
                if (isValid) {
                    iter.set(item);
                } else {
                    iter.remove();
                }

                updates.remove();
                return true;
            }
        }

        return false;
    }

    /**
     * Compares ids as text, with a missing id counted as the empty string.
     */
    private boolean isNewerThan(Object a, Object b) {
        Object idA = ItemReflector.getItemId(a);
        Object idB = ItemReflector.getItemId(b);

        String strA = idA != null ? idA.toString() : "";
        String strB = idB != null ? idB.toString() : "";

        int rateA = strA.compareTo(strB);
        return rateA > 0;
    }

    /**
     * Joins each order value with its id text and compares the results. For example, order 5 with
     * id "x" against order 5 with id "a" compares "5x" to "5a" and returns true. It returns false
     * if either order value is null.
     */
    private boolean isAtOrAfter(Object a, Object b) {
        Long prioA = ItemReflector.getOrder(a);
        Long prioB = ItemReflector.getOrder(b);

        if (prioA != null && prioB != null) {
            Object idA = ItemReflector.getItemId(a);
            Object idB = ItemReflector.getItemId(b);

            String strA = idA != null ? idA.toString() : "";
            String strB = idB != null ? idB.toString() : "";
            
            int rateA = (prioA + strA).compareTo(prioB + strB);
            return rateA >= 0;
        }

        return false;
    }

    /**
     * True only when both items have an order value; ids are not examined.
     */
    private boolean bothHaveIds(Object a, Object b) {
        Long prioA = ItemReflector.getOrder(a);
        Long prioB = ItemReflector.getOrder(b);

        return prioA != null && prioB != null;
    }

    private void addAsset(Object value) {
        CatalogAssetResult asset = ItemReflector.getCatalogAsset(value);
        if (asset != null) {
            assets.add(asset);
        }
    }

    @Nullable
    private CatalogAssetResult mergeResults(@NonNull List<CatalogAssetResult> list) {
        if (SafeValues.isCollectionEmpty(list)) {
            return null;
        }
        
        List data = new ArrayList();
        List links = new ArrayList();
        
        for (CatalogAssetResult result : list) {
            if (SafeValues.isNotEmpty(result.getData())) {
                data.addAll(result.getData());
            }

            if (SafeValues.isNotEmpty(result.getLinks())) {
                links.addAll(result.getLinks());
            }
        }

        return new CatalogAssetResult
            .CatalogAssetResultBuilder()
            .data(data)
            .links(links)
            .build();
    }
    
    @NonNull
    private List<T> getByIds(Fetchable operation, @NonNull List<String> ids) {
        // When ids repeat, the last item with that id wins.
        Map<Object, T> map = new HashMap<>();
        for (T item : cached) {
            map.put(ItemReflector.getItemId(item), item);
        }

        List<T> itemIds = new ArrayList<>();
        for (String id : ids) {
            // Lookup uses String keys, so an item matches only when its id object equals the
            // string; any missing id gives an empty result for the whole request.
            if (!map.containsKey(id)) {
                return Collections.emptyList();
            }
            
            itemIds.add(map.get(id));
        }
        return findOrAll(operation, itemIds);
    }
    
    /**
     * Yields pending items across pages. The buffer starts with the first page's items, or with
     * pending itself when it holds plain items. next returns the head without advancing, and
     * remove drops the head. When the buffer is empty, fetchNext supplies the next page's items.
     */
    private Iterator pendingIterator(Fetchable operation) {
        return new Iterator<T>() {
            List<T> buffer = unwrapList(pending);

            @Override
            public boolean hasNext() {
                if (buffer.isEmpty()) {
                    buffer = fetchNext();
                }
                return !buffer.isEmpty();
            }

            @Override
            public T next() {
                return buffer.get(0);
            }

            @Override
            public void remove() {
                if (!buffer.isEmpty()) {
                    buffer.remove(0);
                } else {
                    AppLog.logInfo("Updates iterator: trying to remove from empty list");
                }
            }

            private List<T> fetchNext() {
                if (!pending.isEmpty()) {

                    Object last = null;

                    // Removes each page as it is read, so pages with no items are discarded and
                    // the first non-empty page ends the scan.
                    Iterator<T> iterator = pending.iterator();
                    while (iterator.hasNext()) {
                        last = iterator.next();
                        List items = ItemReflector.getItems(last);
                        iterator.remove();
                        if (!SafeValues.isCollectionEmpty(items)) {
                            return items;
                        }
                    }

                    // Reaching this point means the loop removed every page, so only the last
                    // page's next link can lead to more data.
                    if (last != null) {
                        List links = ItemReflector.getLinks(last);
                        String next = LinkParser.findDecodedPath(links, "next");

                        // Loads the next path synchronously on the calling thread and appends each
                        // emitted page to pending. The first new page's assets are then recorded
                        // and its items returned.
                        if (!TextUtils.isEmpty(next)) {
                            //load the next page into the pending list
                            operation.createObservable(next)
                                .doOnNext(page -> addPendingItem(page))
                                .toList()
                                .toObservable()
                                .blockingLast();

                            if (!pending.isEmpty()) {
                                T firstPending = pending.get(0);
                                addAsset(firstPending);
                                return ItemReflector.getItems(firstPending);
                            }
                        } else {
                            pending.clear();
                        }
                    }
                }
                return Collections.emptyList();
            }

            private void addPendingItem(Object page) throws Exception {
                pending.addAll(Collections.singletonList((T) page));
            }
        };
    }

    @NonNull
    private List findOrAll(Fetchable operation, List<T> items) {
        Object result = operation.buildResult(items, nextToken, mergeResults(assets));
        return result == null ? new ArrayList<>(items) : Collections.singletonList(result);
    }

    /**
     * Only the first element is inspected. If it is a page wrapper, its items are returned (a new
     * empty list when it has none); otherwise the list itself is returned.
     */
    static <T> List<T> unwrapList(List<T> list) {
        if (!list.isEmpty()) {
            T first = list.get(0);
            if (ItemReflector.hasItems(first)) {
                list = ItemReflector.getItems(first);
                if (SafeValues.isCollectionEmpty(list)) {
                    list = new ArrayList<>();
                }
            }
        }
        return list;
    }

    /**
     * Replaces the first cached item whose id equals the new value's id; a value without a match
     * is not added.
     */
    public void update(T newValue) {
        ListIterator<T> oldValues = cached.listIterator();
        try {
            while (oldValues.hasNext()) {
                T oldValue = oldValues.next();
                Object id = ItemReflector.getItemId(oldValue);
                if (id != null && id.equals(ItemReflector.getItemId(newValue))) {
                    oldValues.set(newValue);
                    break;
                }
            }
        } catch (ClassCastException e) {
            AppLog.logException(e);
        }
    }

    /**
     * This method's type parameter T hides the class's T, so the casts are unchecked; a
     * ClassCastException from the predicate is logged, and the method returns null.
     */
    public <T> T findFirstMatch(Predicate<T> predicate) {
        try {
            for (Object item : cached) {
                if (predicate.apply((T) item)) {
                    return (T) item;
                }
            }
        } catch (ClassCastException e) {
            AppLog.logException(e);
        }
        return null;
    }

    /**
     * Called before a refetch so the cache counts as fresh for another maxAgeMillis.
     */
    void touch() {
        lastUpdate = System.currentTimeMillis();
    }
}
