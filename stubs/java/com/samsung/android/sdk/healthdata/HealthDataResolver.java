// Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.healthdata; the SDK is not served).
// Plain stand-in: the Samsung Health service is never there, so HealthDataStore.connectService reports
// PLATFORM_NOT_INSTALLED to the ConnectionListener, reads return no data and inserts fail.
// The partial obfuscated SDK copies in the tree (b_2, c_2, f_2) are first-commit code and stay as they are.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Reads and inserts health data records. Here reads find nothing and inserts fail (no service). */
public class HealthDataResolver {

    public HealthDataResolver(HealthDataStore store, Handler resultHandler) {
    }

    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        return new ImmediateResultHolder<>(new ReadResult(request.mDataType));
    }

    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        return new ImmediateResultHolder<>(
                new HealthResultHolder.BaseResult(HealthResultHolder.BaseResult.STATUS_FAILED, 0));
    }

    /** A condition on record properties. */
    public static class Filter {
        private final String mText;

        private Filter(String text) {
            mText = text;
        }

        public static <T> Filter eq(String property, T value) {
            return new Filter(property + " = " + value);
        }

        public static <T extends Comparable<T>> Filter greaterThan(String property, T value) {
            return new Filter(property + " > " + value);
        }

        public static <T extends Comparable<T>> Filter greaterThanEquals(String property, T value) {
            return new Filter(property + " >= " + value);
        }

        public static Filter not(Filter filter) {
            return new Filter("NOT (" + filter + ")");
        }

        public static Filter and(Filter filter, Filter... filters) {
            StringBuilder text = new StringBuilder("(").append(filter).append(')');
            for (Filter f : filters) {
                text.append(" AND (").append(f).append(')');
            }
            return new Filter(text.toString());
        }

        @Override
        public String toString() {
            return mText;
        }
    }

    public static class ReadRequest {
        final String mDataType;

        private ReadRequest(String dataType) {
            mDataType = dataType;
        }

        public static class Builder {
            private String mDataType;

            public Builder setDataType(String dataType) {
                mDataType = dataType;
                return this;
            }

            public Builder setFilter(Filter filter) {
                return this;
            }

            public Builder setTimeAfter(long time) {
                return this;
            }

            public Builder setTimeBefore(long time) {
                return this;
            }

            public ReadRequest build() {
                if (mDataType == null) {
                    throw new IllegalStateException("No data type is specified");
                }
                return new ReadRequest(mDataType);
            }
        }
    }

    public static class ReadResult extends HealthResultHolder.BaseResult implements Iterable<HealthData> {
        private final String mDataType;

        ReadResult(String dataType) {
            super(STATUS_SUCCESSFUL, 0);
            mDataType = dataType;
        }

        public String getDataType() {
            return mDataType;
        }

        @Override
        public Iterator<HealthData> iterator() {
            return Collections.<HealthData>emptyList().iterator();
        }
    }

    public static class InsertRequest {
        private final String mDataType;
        private final List<HealthData> mData = new ArrayList<>();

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
