/*
 * Holds an event name and its string properties; there is no constructor or setter, so both fields
 * start null.
 */
package com.fenravan.android.analyticskit.backend.models;

import java.util.Map;

 public class TemplateContent {
    String event;
    Map<String, String> properties;

     public String getEvent() {
         return event;
     }

     public Map<String, String> getProperties() {
         return properties;
     }
 }
