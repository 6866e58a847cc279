/*
 * Singleton facade for event reporting. init and track pass their models to FYCPointReportService
 * and ignore null models, while clean and cleanRole forward without conditions.
 */
package com.brivania.core.PointReport;

public class FYCPointReport {

    private static FYCPointReport instance = null;

    private FYCPointReport() {
    }

    /**
     * The instance is created on the first call and returned by every later call.
     */
    public static FYCPointReport getInstance() {
        if (instance == null) {
            instance = new FYCPointReport();
        }
        return instance;
    }

    public void init(FYCPointInitModel model) {
        if (model != null) {
            FYCPointReportService.getInstance().initConfig(model);
        }
    }

    public void track(FYCPointReportModel model) {
        if (model != null) {
            FYCPointReportService.getInstance().track(model);
        }
    }

    public void clean() {
        FYCPointReportService.getInstance().clean();
    }

    public void cleanRole() {
        FYCPointReportService.getInstance().cleanRole();
    }
}
