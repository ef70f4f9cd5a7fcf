/*
 * Samples CPU usage over and over on a background thread and appends each sample to a CpuLoadModel
 * sized by the row count. The model's current value list then goes to the bound view on the main
 * thread. onResume starts the loop and onPause stops it, so the two are called in pairs.
 */
package com.valsaren.android.base.usage.presenter;

import com.valsaren.android.base.usage.CpuUsageService;
import com.valsaren.android.base.usage.model.CpuLoadModel;
import com.valsaren.android.base.usage.model.CpuLoadModelImpl;
import com.valsaren.android.base.usage.view.RegressionChartView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChartPresenterImpl implements ChartPresenter {
    private Subscription        subscription;
    private RegressionChartView regressionChartView;
    private CpuLoadModel        cpuLoadModel;
    private CpuUsageService cpuUsageService;

    public ChartPresenterImpl(int rowCount) {
        cpuLoadModel = new CpuLoadModelImpl(rowCount);
        cpuUsageService = new CpuUsageService();
    }

    @Override
    public void onResume() {
        // The one-shot observable completes after one sample and repeat subscribes again, so
        // sampling runs back to back until unsubscribe. subscribeOn keeps the sampling and model
        // updates off the main thread, and observeOn moves the view refresh onto it.
        subscription = createCpuObservable()
                .doOnNext(cpuUsage ->
                        cpuLoadModel.addValue(cpuUsage))
                .map(cpuUsage ->
                        cpuLoadModel.getValues())
                .repeat()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(regressionList -> regressionChartView.refreshCpuChart(regressionList));
    }

    @Override
    public void onPause() {
        subscription.unsubscribe();
    }

    @Override
    public void bindView(RegressionChartView regressionChartView) {
        this.regressionChartView = regressionChartView;
    }

    private Observable<Integer> createCpuObservable() {
        return Observable.create(emitter -> {
            emitter.onNext(cpuUsageService.getCpuUsage());
            emitter.onCompleted();
        });
    }
}
