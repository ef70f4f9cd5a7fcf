/*
 * Records that an insurance period started or ended at a given timestamp, with value equality over
 * the period, the event type and the timestamp.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.thrift.ZDRInsuranceEventType;
import com.gallevo.sdk.thrift.ZDRInsurancePeriod;

/**
 * POJO class for insurance period start and end events.
 */
public class InsurancePeriodEvent extends DataPoint2 {
  private static final String LOG_TAG = "InsurancePeriodEvent";

  /** Period that is started or ended. */
  public ZDRInsurancePeriod period;

  /** Type of event - start or end. */
  public ZDRInsuranceEventType eventType;

  /**
   * The no-argument constructor leaves period and eventType null and the timestamp at its default.
   */
  public InsurancePeriodEvent() {
  }

  public InsurancePeriodEvent(ZDRInsurancePeriod period,
                              long timestamp,
                              ZDRInsuranceEventType eventType) {
    this.period = period;
    this.timestamp = timestamp;
    this.eventType = eventType;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    if (!super.equals(o)) return false;

    InsurancePeriodEvent that = (InsurancePeriodEvent) o;

    // The timestamp is checked here, and eventType and period are compared with ==, by reference.
    if (timestamp != that.timestamp) return false;
    if (eventType != that.eventType) return false;
    return period == that.period;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Null fields hash as 0, so an event built with the no-argument constructor still hashes.
    result = 31 * result + (eventType != null ? eventType.hashCode() : 0);
    result = 31 * result + (period != null ? period.hashCode() : 0);
    return result;
  }

  public ZDRInsurancePeriod getPeriod() {
    return period;
  }

  public ZDRInsuranceEventType getEventType() {
    return eventType;
  }

  @Override
  public int uploadSizeBytes() {
    // Fixed size estimate that does not depend on the field values.
    return 20;
  }
}
