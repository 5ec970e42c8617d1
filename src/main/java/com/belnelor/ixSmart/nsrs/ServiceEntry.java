/*
 * Holds one registered service's type and an in-memory run count that starts at zero, is raised by
 * ReportManager.increaseRunCount and is read into the service report.
 */
package com.belnelor.ixSmart.nsrs;

final class ServiceEntry {
	private ServiceRegistry registry;
	private ReportManager.SERVICE_TYPE serviceType;
	private int runCount;

	public ServiceEntry(ServiceRegistry reg, ReportManager.SERVICE_TYPE serviceType) {
		this.registry = reg;
		this.serviceType = serviceType;
		this.runCount = 0;
	}

	public final ReportManager.SERVICE_TYPE getServiceType() {
		return serviceType;
	}

	public final int getRunCount() {
		return runCount;
	}

	public final void incrementRunCount() {
		runCount++;
	}
}
