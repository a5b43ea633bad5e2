/*
 * Route path constants under /education, grouped into home page, course and complaint screens,
 * with the provider path kept in the nested Provider class.
 */
package com.mellavik.core.router;

public class EducationRouting {

  public static class Provider {
    public static final String EDUCATION_PROVIDER = "/education/provider";
  }

  // HomePage

  public static final String INDEX_ACTIVITY = "/education/index";
  public static final String LEGAL_ACTIVITY = "/education/legal";

  // Course

  public static final String COURSE_LIST_ACTIVITY = "/education/course/list";
  public static final String COURSE_DETAIL_ACTIVITY = "/education/course/detail";
  /**
   * This path sits under /education/class, not under /education/course like the two paths above
   * it.
   */
  public static final String CLASS_DETAIL_ACTIVITY = "/education/class/detail";

  // Complaint

  public static final String COMPLAINT_ACTIVITY = "/education/complaint";
  public static final String COMPLAINT_LIST_ACTIVITY = "/education/complaint/list";

}
