/*
 * Holds one feature record: a name, title, description and banner string, a list of package names,
 * a sale flag, an expiry string, a list of deal SKUs and a numeric id. It can be built empty, from
 * typed values, or from raw strings and arrays. In the raw form, setupPackages and setupDealSkus
 * filter the arrays into lists, and the sale flag and id are parsed from text.
 */
package com.peltera.watchface.chromeleather.data;

import java.util.ArrayList;

public class Feature {
    private static final long serialVersionUID = 1L;

    private String featureName;
    private String featureTitle;
    private String featureDescription;
    private String featureBanner;
    private ArrayList<String> featurePackages;
    private boolean featureIsSale;
    private String featureExpiry;
    private ArrayList<String> featureDeals;
    private int featureId;

    /**
     * Strings and lists start empty, not null; only featureExpiry is left null, and featureId is
     * 0.
     */
    public Feature() {
        featureName = "";
        featureTitle = "";
        featureDescription = "";
        featureBanner = "";
        featurePackages = new ArrayList<>();
        featureIsSale = false;
        featureExpiry = null;
        featureDeals = new ArrayList<>();
        featureId = 0;
    }

    /**
     * Both lists are stored by reference, so later changes to the caller's lists show up in this
     * Feature, and null arguments are kept as given.
     */
    public Feature(String featureName, String featureTitle, String featureDescription, String featureBanner,
                   ArrayList<String> featurePackages, boolean featureIsSale, String featureExpiry,
                   ArrayList<String> featureDeals, int featureId) {
        this.featureName = featureName;
        this.featureTitle = featureTitle;
        this.featureDescription = featureDescription;
        this.featureBanner = featureBanner;
        this.featurePackages = featurePackages;
        this.featureIsSale = featureIsSale;
        this.featureExpiry = featureExpiry;
        this.featureDeals = featureDeals;
        this.featureId = featureId;
    }

    /**
     * Fields are set in order, so a null packages array throws NullPointerException in
     * setupPackages before the sale flag, expiry, deals or id are assigned.
     */
    public Feature(String featureName, String featureTitle, String featureDescription, String featureBanner,
                   String[] packages, String isSale, String featureExpiry, String[] deals, String id) {
        this.featureName = featureName;
        this.featureTitle = featureTitle;
        this.featureDescription = featureDescription;
        this.featureBanner = featureBanner;
        setupPackages(packages);
        // Boolean.parseBoolean gives true only for "true" in any letter case; "yes", "1", an empty
        // string or null all give false.
        this.featureIsSale = Boolean.parseBoolean(isSale);
        this.featureExpiry = featureExpiry;
        setupDealSkus(deals);
        // An id that is not a valid int, such as "12a", an empty string, null or an overflowing
        // "3000000000", has its stack trace printed and becomes 0, the same value the empty
        // constructor uses.
        try {
            this.featureId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.featureId = 0;
        } catch (Exception e) {
            e.printStackTrace();
            this.featureId = 0;
        }
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public String getFeatureDescription() {
        return featureDescription;
    }

    public void setFeatureDescription(String featureDescription) {
        this.featureDescription = featureDescription;
    }

    public String getFeatureBanner() {
        return featureBanner;
    }

    public void setFeatureBanner(String featureBanner) {
        this.featureBanner = featureBanner;
    }

    /**
     * Returns the stored list itself, so edits through it change this Feature.
     */
    public ArrayList<String> getFeaturePackages() {
        return featurePackages;
    }

    public void setFeaturePackages(ArrayList<String> featurePackages) {
        this.featurePackages = featurePackages;
    }

    /**
     * Replaces the package list with a new one holding each non-empty name in array order,
     * duplicates kept. Example: {"a", "", "b", "a"} gives [a, b, a]. A null element throws
     * NullPointerException at the length check.
     */
    public void setupPackages(String[] packages)
    {
        this.featurePackages = new ArrayList<>();
        for(String name : packages)
        {
            // The == comparison only matches the same empty-string instance; the length check is
            // what drops every empty name.
            if(name == "" || name.length() <= 0) continue;
            this.featurePackages.add(name);
        }
    }

    public boolean isFeatureIsSale() {
        return featureIsSale;
    }

    public void setFeatureIsSale(boolean featureIsSale) {
        this.featureIsSale = featureIsSale;
    }

    public String getFeatureExpiry() {
        return featureExpiry;
    }

    public void setFeatureExpiry(String featureExpiry) {
        this.featureExpiry = featureExpiry;
    }

    public ArrayList<String> getFeatureDeals() {
        return featureDeals;
    }

    public void setFeatureDeals(ArrayList<String> featureDeals) {
        this.featureDeals = featureDeals;
    }

    /**
     * Same filtering as setupPackages, applied to deal SKUs: a fresh list, empty entries dropped,
     * order and duplicates kept, and null elements throwing.
     */
    public void setupDealSkus(String[] deals)
    {
        this.featureDeals = new ArrayList<>();
        for(String sku : deals)
        {
            if(sku == "" || sku.length() <= 0) continue;
            this.featureDeals.add(sku);
        }
    }

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }
}
