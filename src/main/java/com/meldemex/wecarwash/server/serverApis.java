/*
 * Builds the full URL of each remote service operation once, at class load, by appending an
 * operation name to a common base. Every operation constant derives from BASE_API, which is the
 * site root plus "Service.svc/", while IMAGE_BASE_API is the bare root. Every field is a static
 * final initialized from a system property. The property must therefore be set before anything
 * first touches this class, and changing it later has no effect on the strings already computed.
 */
package com.meldemex.wecarwash.server;

/**
 * Declares only static constants and no instance members.
 */
public class serverApis {

    /**
     * The trailing slash is required because the operation names are appended with no separator.
     * The system property "wecarwash.server" (the site root, ending in "/") points both bases at
     * another server, such as the stand-in in stubs/standin.
     */
    public static final String BASE_API =System.getProperty("wecarwash.server", "https://www.service-host.example/CARWASH/")+"Service.svc/";
    /**
     * Reads the same property as BASE_API but without the "Service.svc/" segment, so the two bases
     * share a root and differ only by that segment.
     */
    public static final String IMAGE_BASE_API =System.getProperty("wecarwash.server", "https://www.service-host.example/CARWASH/");
    /**
     * Each constant below is BASE_API followed directly by an operation name. For example, a base
     * ending in "Service.svc/" plus "GetAllAreaByStateAndCity" gives
     * ".../Service.svc/GetAllAreaByStateAndCity", and the name is sent exactly as written, case
     * included.
     */
    public static final String GET_AREA_BY_CITY_AND_STATE_API =BASE_API+"GetAllAreaByStateAndCity";
    public static final String GET_PINECODE_BY_AREA_API =BASE_API+"GetPincode";
    public static final String VALIDATE_MOBILE_API =BASE_API+"validatemobile";
    public static final String SAVE_CUSTOMER_API =BASE_API+"SaveCustomer";
    public static final String SEARCH_CUSTOMER =BASE_API+"SeachCustomersLike";
    public static final String UPDATE_CUSTOMER_PROFILE_API =BASE_API+"UpdateCustomer";
    public static final String GET_ALL_VEHICLE =BASE_API+"GetAllVehicle";
    public static final String SAVE_SERVICE =BASE_API+"SaveService";
    public static final String SAVE_IMAGE_API =BASE_API+"SaveImage";
    public static final String GET_SERVICE_LIST =BASE_API+"GetServiceList";
    public static final String GET_PROBLEM_BY_CATEGORY =BASE_API+"GetProblemsByCategory";
    public static final String GET_TECH_BY_AREA =BASE_API+"GetTechniciansByArea";
    public static final String GET_NOTIFICATION_API =BASE_API+"GetAlerts";
    public static final String GET_ENQUIRY_MASTERS_API =BASE_API+"GetEnquiryMasters";
    public static final String GET_ENQUIRYFOLLOWUPS_API =BASE_API+"GetEnquiryFollowups";
    public static final String GET_ENQUIRYDETAIL_API =BASE_API+"GetEnquiryDetail";
    public static final String SEARCHENQUIRY_API =BASE_API+"SearchEnquiry";
    public static final String SAVE_ENQUIRY_FOLLOWUP_API =BASE_API+"SaveEnquiryFollowup";
    public static final String GET_SERVICE_HISTORY_API =BASE_API+"GetServiceHistory";
    public static final String GET_CONTRACT_WARRANTY_API =BASE_API+"GetContractWarranty";
    public static final String BOOK_COMPLAIN_MASTER_API =BASE_API+"GetComplaintMasters";
    public static final String BOOK_COMPLAIN_API =BASE_API+"BookComplaint";
    public static final String GET_COMPLAIN_API =BASE_API+"GetComplaintList";
    public static final String UPDATE_COMPLAINT_API =BASE_API+"UpdateComplaint";
    public static final String SAVE_FEEDBACK =BASE_API+"SaveFeedback";
    public static final String GET_PRODUCT_CATEGORY =BASE_API+"GetProductCategory";
    public static final String GET_PRODUCT_CATALOGS =BASE_API+"GetProductCatalogsByCategory";
    public static final String SAVE_PRODUCT_CATALOG =BASE_API+"SaveProductCatalog";
    public static final String SAVE_PAYMENT =BASE_API+"SavePayment";
    public static final String GET_ALL_AREA_API =BASE_API+"GetAllarea";
    public static final String GET_ALL_STATE_API =BASE_API+"GetAllState";
    public static final String GET_CITY_BY_STATE_API =BASE_API+"GetAllCityByState";
    public static final String SAVE_ORDER_API =BASE_API+"SaveOrder";
    public static final String SEARCH_PAYMENT_DETAIL =BASE_API+"SearchPaymentDetails";
    public static final String GET_SERVICE_STATUS =BASE_API+"GetServiceStatus";
    public static final String GET_ALL_CITY_API =BASE_API+"GetAllCity";
    public static final String GET_ALL_AMC_PLANS_API =BASE_API+"GetAllAMCPlans";
    public static final String GET_ALL_PAYMENT_MODE =BASE_API+"GetAllPaymentMode";
    public static final String GET_TECHNICIAN =BASE_API+"GetAllTechnicians";
    public static final String UPDATE_STATUS_API =BASE_API+"UpdateStatus";
    public static final String CONTACT_API =BASE_API+"GetOwnerDetail";
    public static final String GET_ALL_OFFERS_API =BASE_API+"GetAllOffers";
    public static final String GET_ALL_SPARE_PARTS_API =BASE_API+"GetAllSpareparts";
    public static final String UPDATE_EMPLOYEE_LOCATION_API =BASE_API+"UpdateTracking";
    /**
     * Targets GetAllEmployeesTracking, while GET_EMPLOYEE_LOCATION below targets
     * GetEmployeeTracking; the two constants are not interchangeable.
     */
    public static final String GET_EMPLOYEE_LOCATION_API =BASE_API+"GetAllEmployeesTracking";
    public static final String RESEND_CUSTOMER_OTP =BASE_API+"UpdateOTP";
    public static final String GET_TECHNICIAN_BY_PROBLEM =BASE_API+"GetTechniciansByProblem";
    public static final String GET_EMPLOYEE_LOCATION = BASE_API+"GetEmployeeTracking";
    public static final String GET_EMPLOYEE_LOCATION_HISTORY =BASE_API+"GetEmployeeAllGPSPoints";
    public static final String GET_VEHICLE_BY_ID =BASE_API+"GetVehicleById";
    /**
     * A new operation is added the same way, as a static final concatenation with BASE_API, and
     * its value is fixed once the class has loaded.
     */
    public static final String GET_CAR_SNAPSHOT =BASE_API+"GetSnapshotsTaken";
}
