package tv.privara.frontstagesdk.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Window of samples that calculate percentiles of bandwidth value
 */
class BandwidthWindow {
    private static final Comparator<Sample> byIndex = new IndexComparator();
    private static final Comparator<Sample> byValue = new ValueComparator();

    private final ArrayList<Sample> samples;
    /**
     * After addSample, the total weight never exceeds this.
     */
    private final int maxWeight;
    private final Sample[] samplePool;

    /**
     * -1 means unsorted, 1 means by index and 0 means by value. Sorting is skipped when the list
     * is already in the wanted order.
     */
    private int sortOrder;
    private int totalWeight;
    private int nextIndex;
    private int pooledCount;

    public BandwidthWindow(int maxWeight, int maxCount) {
        // The pool array needs at least one slot.
        if (maxCount <= 0) throw new IllegalArgumentException();
        this.maxWeight = maxWeight;
        this.samplePool = new Sample[maxCount];
        this.samples = new ArrayList<Sample>();
        this.sortOrder = -1;
    }

    /**
     * Sort samples by input order
     */
    private void sortByIndex() {
        if (sortOrder != 1) {
            Collections.sort(samples, byIndex);
            sortOrder = 1;
        }
    }

    /**
     * Sort samples by value
     */
    private void sortByValue() {
        if (sortOrder != 0) {
            Collections.sort(samples, byValue);
            sortOrder = 0;
        }
    }

    /**
     * Return percentile of the samples
     *
     * @param percentile percentile value in rage from 0 to 1
     * @return A percentile value of the samples
     */
    public float percentile(float percentile) {
        sortByValue();

        int pos = 0;
        // Weighted percentile example: weights 3 and 1 with values 10 and 20 give a total of 4. At
        // 0.5 the target weight is 2, and the cumulative weight 3 reaches it, so the result is 10.
        float weight = percentile * totalWeight;

        for (int i=0; i<samples.size(); i++) {
            Sample sample = samples.get(i);
            pos += sample.weight;
            if (pos >= weight) return sample.value;
        }

        // If no samples return NaN otherwise return max value
        return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
    }

    /**
     * Add a new sample
     *
     * @param weight weight of a new sample
     * @param value value of a new sample
     */
    public void addSample(int weight, float value) {
        // Index order makes get(0) the oldest sample for trimming below.
        sortByIndex();

        // Get sample from pool
        Sample sample;
        if (pooledCount > 0) {
            sample = samplePool[--pooledCount];
        } else {
            sample = new Sample();
        }

        // Add a sample to the window
        sample.index = nextIndex++;
        sample.weight = weight;
        sample.value = value;
        samples.add(sample);
        totalWeight += weight;

        // Remove older samples when weight limit is exceeded
        while (totalWeight > maxWeight) {
            int remove = totalWeight - maxWeight;
            Sample oldestSample = samples.get(0);
            // A partly excess oldest sample is shrunk, not dropped, so the total ends exactly at
            // maxWeight. For example, maxWeight 10, total 12 and oldest weight 5 leave the oldest
            // at 3.
            if (oldestSample.weight <= remove) {
                totalWeight -= oldestSample.weight;
                samples.remove(0);
                // At most five removed samples are kept for reuse.
                if (pooledCount < 5 && pooledCount < samplePool.length) {
                    samplePool[pooledCount++] = oldestSample;
                }
            } else {
                oldestSample.weight -= remove;
                totalWeight -= remove;
            }
        }
    }

    static class Sample {
        public int index; // sample index
        public int weight; // sample weight
        public float value; // sample value

        private Sample() {}
    }

}
