package hu.garvibex.gatecontrolapi.enums

//in the ProApi, here are all the commands we might need.

enum class ApiCommand(val stringKey: String){
    /**
     * Entries that start with a slash are endpoint paths. The rest, from REQUEST_REGISTRATION on,
     * are command names and have no slash.
     */
    COMMAND_ENDPOINT("/command"),
    REGISTER_ENDPOINT("/register"),
    DEREGISTER_ENDPOINT("/deregister"),
    DELETE_ACCOUNT("/deleteaccount"),

    REQUEST_REGISTRATION("pushRegistrationRequest"), //triggers push to admin's device
    ACCEPT_REGISTRATION("pushRegistrationAccept"), //used by device as response to create account
    DENIE_REGISTRATION("pushRegistrationDenied"), //used by device after push message is denied
    REGISTRATION("passwordRegistration"), //creates user when password is good
    STATUS("getStatus"), //returns device's frequently changing values
    CONFIGURATION("getDeviceConfig"), //outputs and cameras with their names
    OPEN("openGate"), //opens gate
    DELETE_APP_ID("deleteAppid"), //deletes user by deviceId
    CHANGE_APP_ID("changeAppid"), //changes user's deviceId
    GET_STATES("getStates"), //gives output states
    STOP_STATUS("stopStatus"), //stops sending status messages
    GET_USERS("getUsers")

}
