// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in for the device's health service, another app on the phone: HealthDataStore.connectService
// connects, the permissions asked are granted, an insert is stored (in memory, the service's store for
// the process, each record named with a datauuid and its writer's package as pkg_name) and a read
// answers the stored records of the asked type, filter and time range (start_time).
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/** Reads and inserts health data records in the service's store. */
public class HealthDataResolver {
    private final HealthDataStore mStore;

    public HealthDataResolver(HealthDataStore store, Handler resultHandler) {
        mStore = store;
    }

    /** The stored records of the request's type whose start_time is in its time range and that pass its filter. */
    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        List<HealthData> found = new ArrayList<>();
        synchronized (HealthDataStore.RECORDS) {
            for (HealthData data : HealthDataStore.RECORDS.getOrDefault(request.mDataType, Collections.emptyList())) {
                long start = data.getLong("start_time");
                if (start >= request.mTimeAfter && start <= request.mTimeBefore && request.mFilter.test(data)) {
                    found.add(data);
                }
            }
        }
        return new ImmediateResultHolder<>(new ReadResult(request.mDataType, found));
    }

    /** Stores the records, each given a new datauuid, its device as deviceuuid and the writer's package as pkg_name. */
    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        for (HealthData data : request.mData) {
            data.putString("datauuid", UUID.randomUUID().toString());
            data.putString("deviceuuid", data.getSourceDevice());
            data.putString("pkg_name", mStore.mContext.getPackageName());
        }
        synchronized (HealthDataStore.RECORDS) {
            HealthDataStore.RECORDS.computeIfAbsent(request.mDataType, type -> new ArrayList<>()).addAll(request.mData);
        }
        return new ImmediateResultHolder<>(
                new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_SUCCESSFUL, request.mData.size()));
    }

    /** A condition on record properties. */
    public static class Filter {
        private final Predicate<HealthData> mTest;

        private Filter(Predicate<HealthData> test) {
            mTest = test;
        }

        boolean test(HealthData data) {
            return mTest.test(data);
        }

        /** The property's value compared with the given one (numbers by value); a missing property compares as null, below all. */
        @SuppressWarnings("unchecked")
        private static int compare(HealthData data, String property, Object value) {
            Object stored = data.get(property);
            if (stored instanceof Number && value instanceof Number) {
                return Double.compare(((Number) stored).doubleValue(), ((Number) value).doubleValue());
            }
            return stored == null ? -1 : ((Comparable<Object>) stored).compareTo(value);
        }

        public static <T> Filter eq(String property, T value) {
            return new Filter(data -> data.get(property) != null && compare(data, property, value) == 0);
        }

        public static <T extends Comparable<T>> Filter greaterThan(String property, T value) {
            return new Filter(data -> compare(data, property, value) > 0);
        }

        public static <T extends Comparable<T>> Filter greaterThanEquals(String property, T value) {
            return new Filter(data -> compare(data, property, value) >= 0);
        }

        public static Filter not(Filter filter) {
            return new Filter(data -> !filter.test(data));
        }

        public static Filter and(Filter filter, Filter... filters) {
            return new Filter(data -> {
                for (Filter f : filters) {
                    if (!f.test(data)) {
                        return false;
                    }
                }
                return filter.test(data);
            });
        }
    }

    public static class ReadRequest {
        final String mDataType;
        final Filter mFilter;
        final long mTimeAfter;
        final long mTimeBefore;

        private ReadRequest(String dataType, Filter filter, long timeAfter, long timeBefore) {
            mDataType = dataType;
            mFilter = filter;
            mTimeAfter = timeAfter;
            mTimeBefore = timeBefore;
        }

        public static class Builder {
            private String mDataType;
            private Filter mFilter = new Filter(data -> true);
            private long mTimeAfter = Long.MIN_VALUE;
            private long mTimeBefore = Long.MAX_VALUE;

            public Builder setDataType(String dataType) {
                mDataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                mFilter = filter;
                return this;
            }

            public Builder setTimeAfter(long time) {
                mTimeAfter = time;
                return this;
            }

            public Builder setTimeBefore(long time) {
                mTimeBefore = time;
                return this;
            }

            public ReadRequest build() {
                if (mDataType == null) {
                    throw new IllegalStateException("No data type is specified");
                }
                return new ReadRequest(mDataType, mFilter, mTimeAfter, mTimeBefore);
            }
        }
    }

    public static class ReadResult extends HealthResultHolder.BaseResult implements Iterable<HealthData> {
        private final String mDataType;
        private final List<HealthData> mData;

        ReadResult(String dataType, List<HealthData> data) {
            super(STATUS_SUCCESSFUL, data.size());
            mDataType = dataType;
            mData = data;
        }

        public String getDataType() {
            return mDataType;
        }

        @Override
        public Iterator<HealthData> iterator() {
            return mData.iterator();
        }

        // Nothing to release here: the data is a list, not a cursor
        public void close() {
        }
    }

    public static class InsertRequest {
        final String mDataType;
        final List<HealthData> mData = new ArrayList<>();

        private InsertRequest(String dataType) {
            mDataType = dataType;
        }

        public void addHealthData(HealthData data) {
            mData.add(data);
        }

        public void addHealthData(List<HealthData> data) {
            mData.addAll(data);
        }

        public static class Builder {
            private String mDataType;

            public Builder setDataType(String dataType) {
                mDataType = dataType;
                return this;
            }

            public InsertRequest build() {
                if (mDataType == null) {
                    throw new IllegalStateException("No data type is specified");
                }
                return new InsertRequest(mDataType);
            }
        }
    }
}
