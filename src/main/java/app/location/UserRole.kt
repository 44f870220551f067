package app.location

/** The role tree, top first. code is the server's uroleFk for the role. */
enum class UserRole(val code: Int, val label: String) {
    BranchManager(1, "Branch Manager"),
    Dealer(2, "Dealer"),
    AreaSalesManager(3, "Area Sales Manager"),
    TeamLeader(4, "Team Leader"),
    SalesPerson(5, "Sales Person")
}
